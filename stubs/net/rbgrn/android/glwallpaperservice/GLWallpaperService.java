/*
 * Stand-in for the GL wallpaper library, which no registry serves. There is no GL device here:
 * the renderer gets a GL10 that draws nothing, records each call in calls (the method's name,
 * then its arguments) and hands out new texture ids from glGenTextures. While an engine is
 * visible it draws a frame on the main looper every FRAME milliseconds.
 */
package net.rbgrn.android.glwallpaperservice;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GLWallpaperService extends WallpaperService {
	/**
	 * Integer division gives 16 ms, about 62.5 frames a second. The library draws on its own GL
	 * thread, not on a main-looper timer.
	 */
	public static final long FRAME = 1000 / 60;
	public static final List<Object[]> calls = new ArrayList<Object[]>();
	private static int textures = 0;

	public static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
		Object[] call = new Object[args == null ? 1 : args.length + 1];
		call[0] = method.getName();
		for (int i = 1; i < call.length; i++) call[i] = args[i - 1];
		calls.add(call);
		// Only the int[] overload gets ids, numbered 1, 2, 3 … across all engines in the process.
		// The IntBuffer form is recorded but receives no ids, unlike on real GL.
		if (method.getName().equals("glGenTextures") && args[1] instanceof int[]) {
			for (int i = 0; i < (Integer) args[0]; i++) ((int[]) args[1])[(Integer) args[2] + i] = ++textures;
		}
		Class<?> type = method.getReturnType();
		// Every query returns 0, 0f, false or null. So glGetError always reports no error and
		// glGetString gives null, where a device returns real values.
		return type == int.class ? 0 : type == float.class ? 0f : type == boolean.class ? false : null;
	});

	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);
	}

	public class GLEngine extends Engine {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private Renderer renderer;
		private final Runnable frame = new Runnable() {
			public void run() {
				// Runs on the main thread and swaps no buffers.
				renderer.onDrawFrame(gl);
				handler.postDelayed(this, FRAME);
			}
		};

		public void setRenderer(Renderer renderer) {
			this.renderer = renderer;
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			// Passes a null EGLConfig where the library passes the chosen one.
			renderer.onSurfaceCreated(gl, null);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			renderer.onSurfaceChanged(gl, width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			handler.removeCallbacks(frame);
			if (visible) handler.post(frame);
		}

		@Override
		public void onDestroy() {
			// Only stops the frame chain, and no GL context is released.
			handler.removeCallbacks(frame);
		}
	}
}
