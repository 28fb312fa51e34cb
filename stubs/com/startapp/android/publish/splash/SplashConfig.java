/*
 * Stand-in for the StartApp SDK: it does no ad work. Only what the app's activities call.
 */
package com.startapp.android.publish.splash;

/**
 * How StartApp's splash screen would look. The stand-in shows no splash, so nothing is kept.
 */
public class SplashConfig {

	public enum Theme {
		OCEAN
	}

	public enum Orientation {
		PORTRAIT
	}

	public SplashConfig setTheme(Theme theme) {
		return this;
	}

	public SplashConfig setAppName(String appName) {
		return this;
	}

	public SplashConfig setLogo(int logo) {
		return this;
	}

	public SplashConfig setOrientation(Orientation orientation) {
		return this;
	}
}
