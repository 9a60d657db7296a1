/*
 * Builds ADActivity repeatedly, alternating whether the stub video reports ready, and clicks the
 * back view each time. Each build must either finish with no ad logged, or stay open with exactly
 * one ad from the network that the readiness selects. The last ad left open must still be open at
 * 11.5 s and finished by 13.5 s.
 */
package com.brilario.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.heyzap.sdk.ads.VideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ADActivityTest {

	@Test
	public void backButtonClosesOrAdClosesItselfAfter12Seconds() throws InterruptedException {
		int back = 0, appLovin = 0, heyzap = 0;
		ADActivity ad = null;
		long shown = 0;
		// Stops once all three outcomes have been seen, and 60 builds bound the loop.
		for (int i = 0; i < 60 && (back == 0 || appLovin == 0 || heyzap == 0); i++) {
			VideoAd.setAvailable(i % 2 == 1);
			ShadowLog.clear();
			ADActivity activity = Robolectric.buildActivity(ADActivity.class).setup().get();
			activity.findViewById(R.id.back).performClick();
			int ads = ShadowLog.getLogsForTag("AppLovin").size() + ShadowLog.getLogsForTag("Heyzap").size();
			if (activity.isFinishing()) {
				back++;
				assertEquals(0, ads);
			} else {
				assertEquals(1, ShadowLog.getLogsForTag(i % 2 == 1 ? "Heyzap" : "AppLovin").size());
				assertEquals(1, ads);
				if (i % 2 == 1) heyzap++;
				else appLovin++;
				ad = activity;
				shown = System.currentTimeMillis();
			}
		}
		assertTrue(back > 0 && appLovin > 0 && heyzap > 0);
		// max(0, …) keeps the sleep non-negative if more than 11.5 s have already passed.
		Thread.sleep(Math.max(0, shown + 11500 - System.currentTimeMillis()));
		assertFalse(ad.isFinishing());
		Thread.sleep(2000);
		assertTrue(ad.isFinishing());
	}
}
