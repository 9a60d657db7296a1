/*
 * Stand-in for the Heyzap ad SDK: only what ADActivity calls. There is no ad server, so fetch()
 * brings nothing and no video is ready unless a test's own call to setAvailable says so.
 * Showing the video logs one line.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class VideoAd {
	private static boolean available = false;

	public static void setAvailable(boolean ready) {
		available = ready;
	}

	public static void fetch() {
	}

	public static boolean isAvailable() {
		// Reports only the flag a test set, whereas in the SDK this turns true once a fetched
		// video is ready.
		return available;
	}

	public static void display(Activity activity) {
		// Ignores the activity and plays nothing, where the SDK would show the video.
		Log.i("Heyzap", "Heyzap video shown");
	}
}
