/*
 * Stand-in for the Amazon Mobile Ads SDK: it does no ad work. Only what the app's activities call.
 */
package com.amazon.device.ads;

/**
 * What a loaded ad is.
 */
public class AdProperties {

	private final String adType;

	public AdProperties(String adType) {
		this.adType = adType;
	}

	public String getAdType() {
		return adType;
	}
}
