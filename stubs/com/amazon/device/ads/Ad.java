/*
 * Stand-in for the Amazon Mobile Ads SDK: it does no ad work. Only what the app's activities call.
 */
package com.amazon.device.ads;

/**
 * An ad, as handed back to a listener.
 */
public interface Ad {
}
