/*
 * Stand-in for the Heyzap ad SDK: only what ADActivity calls. There is no ad server.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class HeyzapAds {
	/**
	 * Ignores both arguments, whereas the SDK's start initialises Heyzap with the publisher id.
	 */
	public static void start(String publisherId, Activity activity) {
	}
}
