/*
 * Stand-in for the AppLovin ad SDK: only what ADActivity calls. Showing the ad logs one line.
 */
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

public class AppLovinInterstitialAd {
	public static void show(Context context) {
		// Logs under the tag AppLovin for the tests to count, where the SDK would open an
		// interstitial.
		Log.i("AppLovin", "AppLovin interstitial shown");
	}
}
