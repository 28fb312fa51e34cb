/*
 * Stand-in for the Amazon Mobile Ads SDK: it does no ad work. Only what the app's activities call.
 */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Why an ad did not load.
 */
public class AdError {

	private final String code;
	private final String message;

	public AdError(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * There is no ad server here, so every load fails. The failure reaches the listener on the
	 * main thread after the load call has returned, as a real answer from the network would.
	 */
	static void postLoadFailure(final Ad ad, final DefaultAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdFailedToLoad(ad, new AdError("NETWORK_ERROR",
						"No ad server can be reached: this is the ad SDK's stand-in."));
			}
		});
	}
}
