/*
 * Stand-in for the Amazon Mobile Ads SDK: it does no ad work. Only what the app's activities call.
 */
package com.amazon.device.ads;

/**
 * The SDK's settings. The stand-in serves no ads, so it keeps none of them.
 */
public class AdRegistration {

	public static void enableLogging(boolean enable) {
	}

	public static void enableTesting(boolean enable) {
	}

	public static void setAppKey(String appKey) {
	}
}
