/*
 * Reuses MyWallpaperServiceTest's static helpers, so it shares that class's call log and slot
 * list. It prints what it sees instead of asserting it.
 */
package com.brilario.tunnel;

import static com.brilario.tunnel.MyWallpaperServiceTest.angle;
import static com.brilario.tunnel.MyWallpaperServiceTest.attach;
import static com.brilario.tunnel.MyWallpaperServiceTest.frames;
import static com.brilario.tunnel.MyWallpaperServiceTest.quads;
import static com.brilario.tunnel.MyWallpaperServiceTest.sideUfos;
import static com.brilario.tunnel.MyWallpaperServiceTest.slots;

import android.service.wallpaper.WallpaperService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start, left out of the plain test run. It does only Android's part: attaches the
 * wallpaper's engine to a 480 x 800 surface, shows it, lets frames run and swipes once, then opens
 * the ad screen a few times, and prints what came of it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws InterruptedException {
		// attach() captures the texture ids before visibility starts the frame chain.
		WallpaperService.Engine engine = attach();
		System.out.println("textures uploaded: " + slots.size() + ", ids " + slots);
		engine.onVisibilityChanged(true);
		// After 60 frames, the helpers read only the last frame.
		List<Object[]> frame = frames(60);
		int[] quads = quads(frame);
		System.out.println("quads in one frame: stars " + quads[0] + ", ring rects " + quads[1] + ", UFOs " + quads[2]
				+ ", tails " + quads[3]);
		System.out.println("ring angle after 60 frames: " + angle(frame));
		System.out.println("side UFOs x before the swipe: " + Arrays.toString(sideUfos(frame)));
		// Raises xOffset from 0 to 0.5, the same swipe that the swipe test shows sending the side
		// UFOs across.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -240, 0);
		System.out.println("side UFOs x 60 frames after the swipe: " + Arrays.toString(sideUfos(frames(60))));
		engine.onVisibilityChanged(false);
		// Hiding and then destroying drops the pending frame, so no drawing runs during the ad
		// part.
		engine.onDestroy();

		ADActivity ad = null;
		// VideoAd's readiness is never set here, so every pass follows whatever the stub's flag
		// currently holds.
		for (int i = 0; i < 6; i++) {
			ShadowLog.clear();
			ADActivity activity = Robolectric.buildActivity(ADActivity.class).setup().get();
			activity.findViewById(R.id.back).performClick();
			if (activity.isFinishing()) {
				System.out.println("ad screen " + i + ": back button, clicked, closed");
			} else {
				// ShadowLog was cleared on this pass, so a Heyzap line can only come from this
				// screen.
				System.out.println("ad screen " + i + ": " + (ShadowLog.getLogsForTag("Heyzap").isEmpty() ? "AppLovin interstitial" : "Heyzap video"));
				ad = activity;
			}
		}
		// ad stays null when every screen closed through back. 12.5 s is past the 11.5 to 13.5 s
		// window in which ADActivityTest expects an ad screen to close itself.
		if (ad != null) {
			Thread.sleep(12500);
			System.out.println("last ad screen closed itself after 12 s: " + ad.isFinishing());
		}
	}
}
