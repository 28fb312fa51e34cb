/*
 * Stand-in for the Amazon Mobile Ads SDK: it does no ad work. Only what the app's activities call.
 */
package com.amazon.device.ads;

import android.content.Context;

/**
 * A full-screen ad. Its loads fail, as no ad server can be reached, so there is never one to show.
 */
public class InterstitialAd implements Ad {

	private DefaultAdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd() {
		AdError.postLoadFailure(this, listener);
		return true;
	}

	public boolean showAd() {
		return false;
	}
}
