/*
 * Stand-in for the AppLovin ad SDK: only what ADActivity calls. There is no ad server.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	/**
	 * The body is empty, so nothing is set up, whereas the SDK's initializeSdk starts the SDK.
	 */
	public static void initializeSdk(Context context) {
	}
}
