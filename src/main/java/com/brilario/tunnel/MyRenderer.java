/*
 * Drives the wallpaper's GL rendering. onSurfaceCreated sets fixed-function state and builds the
 * Circles scene, onSurfaceChanged sets a perspective projection, and onDrawFrame clears the
 * buffers and draws one frame. The scene is built only on the first surface creation, using the gl
 * handle passed in at that moment.
 */
package com.brilario.tunnel;

import android.content.Context;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

public class MyRenderer implements GLWallpaperService.Renderer {
	public static boolean scroll = false;
	public Context context;
	private boolean first = true;

    private GL10 gl;
    private Circles circles;
    
    public MyRenderer(Context context){
    	this.context = context;
    }
    
    private void init(){
    	circles= new Circles(context,gl);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	gl.glEnable(GL10.GL_TEXTURE_2D);// texture
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearColor(0f, 0f, 0f, 0.5f);
		gl.glClearDepthf(1.0f);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		
		gl.glEnable(GL10.GL_BLEND); 
		// With depth testing off, draw order alone decides layering, which Circles relies on by
		// drawing rings before sprites.
		gl.glDisable(GL10.GL_DEPTH_TEST);// transparent
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);// transparent

		this.gl = gl;
		
		// Textures are loaded only with the first surface. Later calls reuse the same Circles but
		// reread the speed setting each time.
		if(first){init(); first = false;}
		circles.setSpeed();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A zero height would make the aspect ratio below divide by zero.
        if (height == 0) {
            height = 1;
        }
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // 45-degree vertical field of view, with depth from 0.1 to 500; the sprites at z = -20
        // fall inside that range.
        GLU.gluPerspective(gl, 45.0f, (float) width / height, 0.1f, 500.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        
        if(scroll){scroll = false;}
        
        circles.draw();
    }
}
