/*
 * Drives MyWallpaperService through the recording GL stub. attach() creates and sizes the surface
 * while capturing the texture ids bound at creation, and frames() advances the main looper and
 * cuts out the last frame's calls. quads(), angle() and sideUfos() then read counts, the ring
 * angle and positions from those calls. The static calls list is shared and cleared before each
 * measurement, so the order attach, onVisibilityChanged(true), frames matters.
 */
package com.brilario.tunnel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {
	static List<Object[]> calls = GLWallpaperService.calls;
	/** Texture id of each of Circles' 12 slots, in the order they were bound. */
	static List<Integer> slots = new ArrayList<Integer>();
	private WallpaperService.Engine engine;

	/** Does Android's part: creates the service and its engine, then creates and sizes the surface. */
	static WallpaperService.Engine attach() {
		MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		calls.clear();
		engine.onSurfaceCreated(null);
		slots.clear();
		// glBindTexture(target, id) puts the id in call[2], and the order of these binds is what
		// KIND indexes.
		for (Object[] call : calls) if (call[0].equals("glBindTexture")) slots.add((Integer) call[2]);
		engine.onSurfaceChanged(null, PixelFormat.RGBX_8888, 480, 800);
		return engine;
	}

	/** Lets the engine draw this many frames and returns the calls of the last one. */
	static List<Object[]> frames(int count) {
		calls.clear();
		// FRAME is 16 ms and, right after setUp, the first frame is due now. So count = 1 idles 15
		// ms and runs one frame, while count = 60 idles 959 ms and runs the frames at 0, 16, …,
		// 944 ms; the -1 keeps the next frame from running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GLWallpaperService.FRAME * count - 1));
		int start = 0;
		// Keeps the calls from the last glClear onward, which is one frame when each frame clears
		// once.
		for (int i = 0; i < calls.size(); i++) if (calls.get(i)[0].equals("glClear")) start = i;
		return calls.subList(start, calls.size());
	}

	/** What each texture slot draws: 0 star, 1 ring rect, 2 UFO, 3 tail. */
	static final int[] KIND = { 2, 2, 2, 2, 2, 1, 3, 0, 0, 0, 0, 0 };

	/** Quads drawn in a frame: stars, ring rects, UFOs and tails. */
	static int[] quads(List<Object[]> frame) {
		int[] quads = new int[4];
		int slot = -1;
		for (Object[] call : frame) {
			if (call[0].equals("glBindTexture")) slot = slots.indexOf(call[2]);
			// Each draw counts toward the kind of the texture bound most recently.
			if (call[0].equals("glDrawArrays")) quads[KIND[slot]]++;
		}
		return quads;
	}

	/** The ring's angle, which the first star turns by before anything else. */
	static float angle(List<Object[]> frame) {
		for (Object[] call : frame) if (call[0].equals("glRotatef")) return (Float) call[1];
		return Float.NaN;
	}

	/** x of ufo0 and ufo1, the last two UFOs placed at z = -20. */
	static float[] sideUfos(List<Object[]> frame) {
		List<Float> x = new ArrayList<Float>();
		// call[1..3] hold x, y and z. Entries 3 and 5 of this list are taken, so a frame needs at
		// least six such translations.
		for (Object[] call : frame) if (call[0].equals("glTranslatef") && (Float) call[3] == -20f) x.add((Float) call[1]);
		return new float[] { x.get(3), x.get(5) };
	}

	@Before
	public void setUp() {
		// Circles.no is static, and a test that swiped leaves it set.
		Circles.no = false;
		engine = attach();
		engine.onVisibilityChanged(true);
	}

	@Test
	public void wallpaperUploadsTexturesAndDrawsStarsRingAndUfos() {
		assertEquals(12, slots.size());
		assertEquals(12, slots.stream().distinct().count());
		assertArrayEquals(new int[] { 30, 190, 3, 6 }, quads(frames(1)));

		calls.clear();
		engine.onSurfaceChanged(null, PixelFormat.RGBX_8888, 800, 400);
		assertArrayEquals(new Object[] { "glViewport", 0, 0, 800, 400 }, calls.get(0));
		Object[] frustum = calls.stream().filter(call -> call[0].equals("glFrustumf")).findFirst().get();
		// glFrustumf takes (left, right, bottom, top, …), so right / top = 2 matches 800 / 400.
		assertEquals(2f, (Float) frustum[2] / (Float) frustum[4], 1e-5f);
	}

	@Test
	public void speedSettingTurnsRingByHundredthsOfADegree() {
		assertEquals(0.5f, angle(frames(1)), 1e-5f);
		F.savePre("speed", 200);
		engine.onSurfaceCreated(null);
		// 2.5 is the 0.5 already turned plus 200 hundredths, so the re-created surface reads the
		// new speed but keeps the angle.
		assertEquals(2.5f, angle(frames(1)), 1e-4f);
	}

	@Test
	public void swipeSendsSideUfosAcross() {
		assertArrayEquals(new float[] { -1.7f, 1.7f }, sideUfos(frames(1)), 1e-5f);
		// xOffset rises from 0 to 0.5, so within 60 frames the side UFOs swap sides and scroll is
		// cleared. The later drop to 0.25 sends them back.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -240, 0);
		assertTrue(MyRenderer.scroll);
		float[] x = sideUfos(frames(60));
		assertFalse(MyRenderer.scroll);
		assertTrue(x[0] >= 1.7f && x[1] <= -1.7f);
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, -120, 0);
		x = sideUfos(frames(60));
		assertTrue(x[0] <= -1.7f && x[1] >= 1.7f);
	}

	@Test
	public void settingsAreSavedAndDebugLogOnlyWhileDebug() {
		assertEquals(320, F.screenWidth);
		assertEquals(470, F.screenHeight);
		F.savePre("name", "tunnel");
		F.savePre("on", true);
		assertEquals("tunnel", F.getValue("name", ""));
		assertTrue(F.getValue("on", false));
		ShadowLog.clear();
		F.d("Tunnel", "shown");
		F.debug = false;
		F.d("Tunnel", "hidden");
		F.debug = true;
		assertEquals(1, ShadowLog.getLogsForTag("Tunnel").size());
	}

	@Test
	public void ringPastSegment51StillDrawsNineteenSegmentsWrapping() {
		F.savePre("speed", 30000);
		engine.onSurfaceCreated(null);
		List<Object[]> frame = frames(1);
		// 30000 hundredths make 300 degrees in one frame, and the ring still draws 190 rects.
		assertEquals(300f, angle(frame), 1e-3f);
		assertEquals(190, quads(frame)[1]);
	}
}
