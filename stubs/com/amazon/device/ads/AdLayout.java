/*
 * Stand-in for the Amazon Mobile Ads SDK: it does no ad work. Only what the app's activities call.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner's place in a layout. Its loads fail, as no ad server can be reached.
 */
public class AdLayout extends FrameLayout implements Ad {

	private DefaultAdListener listener;

	public AdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd() {
		AdError.postLoadFailure(this, listener);
		return true;
	}

	/**
	 * Lets go of the listener, and with it the screen that set it.
	 */
	public void destroy() {
		listener = null;
	}
}
