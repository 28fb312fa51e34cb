/*
 * Stand-in for the StartApp SDK: it does no ad work. Only what the app's activities call.
 */
package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A StartApp banner's place in a layout; it shows no ad.
 */
public class Banner extends FrameLayout {

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void hideBanner() {
		setVisibility(View.GONE);
	}
}
