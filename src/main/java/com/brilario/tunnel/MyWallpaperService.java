/*
 * Gives each GL engine a MyRenderer and turns wallpaper scrolls into shared static flags. Every
 * offset change raises MyRenderer.scroll, and Circles.no is set true when xOffset grew, false when
 * it shrank, and left as it was when it is unchanged.
 */
package com.brilario.tunnel;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

/**
 * The live wallpaper: its engine draws through MyRenderer, and a home-screen swipe sends the side
 * UFOs the way of the swipe.
 */
public class MyWallpaperService extends GLWallpaperService {

	@Override
	public void onCreate() {
		super.onCreate();
		new F(this);
	}

	@Override
	public Engine onCreateEngine() {
		GLEngine engine = new GLEngine() {
			private float lastX = 0;

			@Override
			public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
				MyRenderer.scroll = true;
				if (xOffset > lastX) Circles.no = true;
				else if (xOffset < lastX) Circles.no = false;
				lastX = xOffset;
			}
		};
		engine.setRenderer(new MyRenderer(this));
		return engine;
	}
}
