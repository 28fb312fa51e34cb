/*
 * Stand-in for the StartApp SDK: it does no ad work. Only what the app's activities call.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

/**
 * StartApp's ads. The stand-in fetches and shows nothing.
 */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public static void init(Context context, String developerId, String appId) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState,
			SplashConfig splashConfig) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}

	public boolean showAd() {
		return false;
	}

	public void loadAd() {
	}
}
