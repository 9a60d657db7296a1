/*
 * Renders an animated tunnel of colored rings, with stars and three sprites flying through it,
 * using OpenGL ES 1.x fixed-function calls. The constructor loads all twelve textures on the given
 * GL context and builds the scene once. After that, draw is called every frame: it advances two
 * shared angles, _rotY and rotZ, by speed, then draws the stars, a window of rings and the sprites
 * in that order. Every object reuses one DrawModel quad from an identity modelview, so each draw
 * call sets its own blend mode, texture and color.
 */
package com.brilario.tunnel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Circles {

	private Context context;
	private int[] texture;
	/**
	 * Four RGB triples; every colorIndex below is drawn from 0 to 3 and picks one row.
	 */
	private float[][]themes = {{0.26666668f, 0.6156863f, 0.9372549f},{0.4392157f, 0.7764706f, 0.3372549f}, {0.9372549f,0.26666668f,0.26666668f}, {0.9529412f, 0.68235296f, 0.105882354f} };
	private DrawModel drawModel;
	private GL10 gl;
	private Stars stars;
	private Rects rects;
	private ArrayList<RectsArray> rectsArrays;
	private float _rotY = 0; //Circle y axis
 	private float rotZ = 0; //Circle z axis
	private float radius;
	private UFO ufo, ufo0,ufo1;
	/**
	 * When true, draw slides the two side sprites across so they swap sides; when false, it slides
	 * them back to their starting sides.
	 */
	public static boolean no = false;
	private float speed;
	
	
	public Circles(Context context, GL10 gl){
		this.context = context;
		this.gl = gl;
		// Slots used by draw: 0 to 4 are sprite bodies, 5 is the ring panel, 6 is the tail and 7
		// to 11 are star sprites. Loading needs the GL context current on this thread, so the
		// constructor must run on the render thread.
		texture = new int[12];
		drawModel = new DrawModel();
		stars = new Stars();
		loadGLTexture(texture,R.drawable.ufo,0);
		loadGLTexture(texture,R.drawable.ufo_0,1);
		loadGLTexture(texture,R.drawable.ufo_1,2);
		loadGLTexture(texture,R.drawable.ufo_2,3);
		loadGLTexture(texture,R.drawable.ufo_3,4);
		loadGLTexture(texture,R.drawable.circle,5);
		loadGLTexture(texture,R.drawable.tail,6);
		loadGLTexture(texture,R.drawable.star,7);
		loadGLTexture(texture,R.drawable.diamond,8);
		loadGLTexture(texture,R.drawable.rect,9);
		loadGLTexture(texture,R.drawable.rect0,10);
		loadGLTexture(texture,R.drawable.rect1,11);
		
		// Radius of the big circle the rings follow; worldProject shifts by -radius and then back
		// out by radius+2.5 around the rotated y axis.
		radius = 50;
		setSpeed();
		
		rectsArrays = new ArrayList<RectsArray>();		
		// 70 rings, one every 360/70 ≈ 5.14 degrees around the big circle, each with its own
		// random color offset.
		for(int i=0; i<70; i++){
			float rotY = 360/70f*i; //Circle long
			rectsArrays.add(new RectsArray(rotY));
		}
		
		rects = new Rects();
	
		ufo = new UFO(0, 0.5f, 1,0);
		
		Random random = new Random();
		// The side sprites get textures 2 and 3, or 1 and 4, with equal odds; both start at x =
		// ±1.7, y = -1.5.
		if(random.nextBoolean()){
			ufo0 = new UFO(-1.7f,-1.5f,.8f,2);
			ufo1 = new UFO(1.7f,-1.5f,.8f,3);
		} else {
			ufo0 = new UFO(-1.7f,-1.5f,.8f,1);
			ufo1 = new UFO(1.7f,-1.5f,.8f,4);
		}
		
	}
	
	public void setSpeed(){
		// The stored value is a percentage: the default 50 gives 0.5 degrees per frame for both
		// angles. It is read through F, so F's preferences must already be set.
		speed = F.getValue("speed",50)/100f;
	}
	
	public void draw() {
		_rotY-=speed;
		rotZ+=speed;
		// Both angles wrap back to 0 only after passing ±360, so they never go more than one step
		// past that range.
		if (rotZ > 360) rotZ = 0;
		if (_rotY < -360) _rotY = 0;

		stars.draw();
		
		// Only 19 consecutive rings out of the 70 are drawn, starting at the index that matches
		// rotZ. Example: rotZ = 200 gives (int)(70*200/360) = 38, so rings 38 to 56 are drawn.
		int startRect = (int) (rectsArrays.size()*rotZ/360);

		// Near the end of the list the window wraps. Example: rotZ = 350 gives start 68, so rings
		// 68 and 69 are drawn, then 0 to 16 (the bound is 68 + 19 - 70 = 17, exclusive), still 19
		// rings. rotZ exactly 360 gives start 70, which draws only rings 0 to 18.
		if(startRect>=rectsArrays.size()-19){
			for (int i = startRect; i < rectsArrays.size(); i++) {
				rectsArrays.get(i).draw();
			}
			for (int i = 0; i < -rectsArrays.size()+startRect+19; i++) {
				rectsArrays.get(i).draw();
			}
		} else {
			for (int i = startRect; i < startRect+19; i++) {
				rectsArrays.get(i).draw();
			}
		}
		
		// Sprites are drawn after the rings so they land on top; MyRenderer turns depth testing
		// off, so draw order decides layering.
		ufo.draw();
		ufo0.draw();
		ufo1.draw();
		
		if(no){
			// Each side sprite moves 0.06 per frame until it reaches the other side's ±1.7 bound,
			// stopping at the first x past it: about 57 frames for the 3.4 crossing.
			if(ufo0.x<1.7f) ufo0.setX(ufo0.x+0.06f);
			if(ufo1.x>-1.7f) ufo1.setX(ufo1.x-0.06f);
		} else {
			if(ufo1.x<1.7f) ufo1.setX(ufo1.x+0.06f);
			if(ufo0.x>-1.7f) ufo0.setX(ufo0.x-0.06f);
		}
	}

	public void loadGLTexture(int[] gl_Texture, int resource_Id, int i) {
		// Decodes the raw resource to a bitmap and closes the stream even if decoding throws. It
		// then creates one texture name in gl_Texture[i], sets linear filtering for both
		// magnification and minification, uploads level 0 and recycles the bitmap once GL has the
		// pixels.
		InputStream is = context.getResources().openRawResource(resource_Id);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// Ignore.
			}
		}
		
		gl.glGenTextures(1, gl_Texture, i);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, gl_Texture[i]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}
	
	/**
	 * One ring at a fixed angle rotY on the big circle. All rings draw through the single shared
	 * Rects instance; only sector differs from ring to ring.
	 */
	class RectsArray{
		private float rotY;
		private int sector;
		
		public RectsArray(float rotY){
			this.rotY = rotY;
			// sector is 0 to 8. It rotates the shared panel color pattern by sector*36 degrees, so
			// rings place the same ten colors at different angles.
			sector = (int) Math.floor(Math.random()*9);
		}
		
		private void draw() {
			rects.draw(rotY, sector);
		}
	}
	
	class Rects{
		private ArrayList<Rect> rects = new ArrayList<Rect>();
		
		public Rects(){
			
			// Ten panels 36 degrees apart close one full ring around the tube.
			for (int j = 0; j < 10; j++) {//rot sector
				rects.add(new Rect(j*36));
			}

		}

		public void draw(float rotY, int sector) {
				for (int j = 0; j < rects.size(); j++) {
					rects.get(j).draw(rotY, sector);
				}
		}
		
		class Rect {
			float rot;
			int colorIndex;

			public Rect(float rot) {
				this.rot = rot;
				// Chosen once per panel and reused by every ring, since all rings draw these same
				// ten Rect objects.
				colorIndex = (int) (Math.random()*4);
			}

			public void draw(float rotY, int sector) {				
				gl.glEnable(GL10.GL_BLEND);
				// GL_ONE_MINUS_DST_COLOR with GL_ONE adds light to what is already drawn rather
				// than replacing it, so overlapping panels brighten each other.
				gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[5]);
				gl.glLoadIdentity();
				
				worldProject(rotY);
				
				// The transforms apply to the quad in reverse order: it is scaled to 1.15 by 2.5,
				// pushed 3.5 out from the ring axis, turned to its slot around the ring, tipped 90
				// degrees about x, and finally placed by worldProject.
				gl.glRotatef(90, 1, 0, 0);
				gl.glRotatef(rot+sector*36, 0, 1, 0);
				gl.glTranslatef(0, 0, 3.5f);
				gl.glScalef(1.15f, 2.5f, 0);

				gl.glColor4f(themes[colorIndex][0], themes[colorIndex][1],themes[colorIndex][2], 1f);
				
				drawModel.draw(gl);
				
				gl.glDisable(GL10.GL_BLEND);
			}
		}
		
		/**
		 * Places the local frame on the big circle. It rotates the whole circle by rotZ about z,
		 * moves to the circle's centre at -radius, turns about y by the ring angle plus the shared
		 * _rotY, then moves back out by radius+2.5. As _rotY falls each frame, all rings slide
		 * around the circle together.
		 */
		private void worldProject(float rotY){//rotY是自转
			
			gl.glRotatef(rotZ, 0, 0, 1);
			gl.glTranslatef(-radius, 0, 0); // 下面做物体的自转需要在local coordinates下
			gl.glRotatef(rotY+_rotY, 0, 1, 0);//物体_rotY正向绕着y轴x到z,rotZ正向绕着z轴平移到x
			gl.glTranslatef(radius+2.5f, 0, 0);
			
		}
	}
	
	class Stars {
		private ArrayList<Star> stars = new ArrayList<Stars.Star>();

		public Stars() {
			for (int i = 0; i < 30; i++) {
				// Stars sit at random angles on the same circle, one unit beyond radius, and move
				// with _rotY just like the rings.
				float rotY = (float) (Math.random() * 360);
				stars.add(new Star(rotY));
			}
		}

		private void draw() {
			for (int i = 0; i < stars.size(); i++) {
				stars.get(i).draw();
			}
		}

		class Star {
			float rotY; // 自转
			int colorIndex;
			float scale;
			int texIndex;
			public Star(float rotY) {
				this.rotY = rotY;
				colorIndex = (int) (Math.random()*4);
				scale = (float)(Math.random()+1);
				// scale falls in [1, 2), and texIndex picks one of the five sprite textures loaded
				// from slot 7 upward.
				texIndex = 7+(int) (Math.random()*5);
			}
			
			private void draw() {
				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[texIndex]);//7 8 9 10 11
				gl.glLoadIdentity();
				
				gl.glRotatef(rotZ, 0, 0, 1);
				gl.glTranslatef(-radius, 0, 0); 
				gl.glRotatef(rotY+_rotY, 0, 1, 0);
				gl.glTranslatef(radius+1, 0, 0); //Stars离地面的距离
				// Undoes the rotZ turn so the star sprite keeps a fixed screen orientation while
				// its position still follows the circle.
				gl.glRotatef(-rotZ, 0, 0, 1);

				gl.glScalef(scale, scale, 0);
				gl.glColor4f(themes[colorIndex][0], themes[colorIndex][1],themes[colorIndex][2], 1f);
				drawModel.draw(gl);
			}
		}

	}
	
	/**
	 * A sprite held in front of the camera at z = -20. Only x changes, through setX, and the
	 * sprite tilts with rotZ via setRotZ. Its own _rotY field hides the outer one inside this
	 * class.
	 */
	class UFO{
		private float x;
		private float y;
		private int texIndex;
		private float rotY;
		private float scale;
		private float _rotY;
		private float _rotZ;
		private Tail tail;
		
		public UFO(float x,float y,float scale, int texIndex){
			this.texIndex = texIndex;
			this.x = x;
			this.y = y;
			this.scale = scale;
			tail = new Tail();
			rotY = (float) (Math.random()*Math.PI*2);
		}
		
		void setX(float x){
			this.x = x;
		}
		
		//UFO
		private void draw(){
			// The tilt is recomputed from the shared rotZ before the tail and body use it. The
			// tail is drawn first so that the body lands over it.
			setRotZ();
			tail.draw();
			
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[texIndex]);
			gl.glLoadIdentity();
			
			gl.glRotatef(_rotZ, 0, 0, 1);
			gl.glTranslatef(x, y, -20);
			// Width is doubled, so scale 1 gives a 2 by 1 quad and the side sprites at scale 0.8
			// get 1.6 by 0.8.
			gl.glScalef(scale*2, scale, 0);
			gl.glColor4f(1f, 1f, 1f, 1f);
			drawModel.draw(gl);

			gl.glDisable(GL10.GL_BLEND);			
		}
		
		//UFO2
		private void _draw(){
			// Places the sprite on the big circle the way the rings are placed, advancing its own
			// _rotY by 0.7 degrees per call.
			_rotY+=0.7f;
			if(_rotY>360) _rotY=0;
			tail.draw();

			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[texIndex]);
			gl.glLoadIdentity();

			gl.glRotatef(rotZ, 0, 0, 1);
			gl.glTranslatef(-radius, 0, 0); // 下面做物体的自转需要在local coordinates下
			gl.glRotatef(rotY+_rotY, 0, 1, 0);//物体_rotY正向绕着y轴x到z
			gl.glTranslatef(radius+2.5f, 0, 0); //局部坐标下平移radius，
			
			gl.glScalef(scale*2, scale, 0);
			gl.glColor4f(1f, 1f, 1f, 1f);
			drawModel.draw(gl);

			gl.glDisable(GL10.GL_BLEND);			
		}
		
		class Tail{
			int i = 0;
			/**
			 * 30 heights used as a loop, filled in equal pairs so that each height shows for two
			 * consecutive frames.
			 */
			float scaleArray[] = new float[30];
			int colorIndex = 3;
			
			public Tail(){
				for(int j=0;j<29;j+=2){
					// Each pair gets (3 + up to 0.5) * scale / 1.5; for scale 0.8 that is between
					// 1.6 and about 1.87. scale is the enclosing UFO's, which its constructor sets
					// before building the tail.
					scaleArray[j] = (float) (Math.random()*0.5+3)*scale/1.5f;
					scaleArray[j+1] = scaleArray[j];
				}
			}
			
			//UFO
			private void draw(){
			
				// Steps to the next height each frame, wrapping back to 0 at 30.
				i++;if(i>=30) i=0;

				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[6]);
				gl.glLoadIdentity();
				
				gl.glRotatef(_rotZ, 0, 0, 1);
				gl.glTranslatef(x, y, -20);
				gl.glScalef(4.5f*scale/1.5f, scaleArray[i], 0);
				gl.glColor4f(244/255f, 239/255f, 225/255f, 1f);
				// Drawn twice with the additive-style blend, so the tail comes out brighter than
				// it would with a single pass.
				drawModel.draw(gl);
				drawModel.draw(gl);
			}
			
			//UFO2
			private void _draw(){
				i++;if(i>=30) i=0;

				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[7]);
				gl.glLoadIdentity();
				
				gl.glRotatef(rotZ, 0, 0, 1);
				gl.glTranslatef(-radius, 0, 0);
				gl.glRotatef(rotY+_rotY, 0, 1, 0);
				gl.glTranslatef(radius+2.5f, 0, 0);
				gl.glScalef(4.5f*scale/1.5f, scaleArray[i], 0);
				gl.glColor4f(244/255f, 239/255f, 225/255f, 1f);
				drawModel.draw(gl);
			}
		}

		/**
		 * Maps rotZ to a tilt that swings between +45 and -45 degrees: rotZ 0 gives 45, 90 gives
		 * 0, 180 gives -45 (both branches agree there), 270 gives 0 and 360 gives 45 again.
		 */
		private void setRotZ(){
			if(rotZ >= 0 && rotZ <= 180)
				_rotZ = (90-rotZ)/2f;
			else if(rotZ >=180 && rotZ <= 360)
				_rotZ = (rotZ-270)/2f;
		}
	}

}
