/*
 * Static holder for the real screen size, a fixed 480 by 800 design size, the "setting"
 * preferences and conditional logging. Constructing an F fills in screenWidth, screenHeight and
 * preferences. Every savePre and getValue goes through preferences, so calling any of them before
 * an F exists throws a NullPointerException.
 */
package com.brilario.tunnel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Arrays;

public class F {
	/**
	 * Fixed design size returned by getWidth and getHeight, independent of the real screen.
	 */
	public static final int width = 480;
	public static final int height = 800;
	public static int screenWidth;
	public static int screenHeight;
	public static boolean debug = true;
	public static SharedPreferences preferences;
	public static Intent intent;

	public F(Context context) {
		WindowManager manager = (WindowManager)context.getSystemService( Context.WINDOW_SERVICE );  
		Display display = manager.getDefaultDisplay();  
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// Private preferences file named "setting"; Circles reads its "speed" key from here.
		preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}
	
	public static int getHeight(){
		return height;
	}
	
	public static int getWidth(){
		return width;
	}
	
	/**
	 * commit writes to storage before returning, on the calling thread.
	 */
	public static void savePre(String key, int value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void savePre(String key, String value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void savePre(String key, Boolean value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Returns the stored int, or the given default when the key is absent.
	 */
	public static int getValue(String key, int value){
		return preferences.getInt(key, value);
	}
	
	public static String getValue(String key, String value){
		return preferences.getString(key, value);
	}
	
	public static Boolean getValue(String key, Boolean value){
		return preferences.getBoolean(key, value);
	}
	
	/**
	 * Logs at info level only while debug is true, and debug starts out true.
	 */
	public static void d(String prestr, String str){
		if(debug) Log.i(prestr, str);
	}
	
	public static void d(String prestr, String[] strings){
		if(debug) Log.i(prestr,Arrays.toString(strings));
	}
	
	public static void d(String prestr, float strs){
		if(debug) Log.i(prestr,strs+"");
	}
	
	public static void d(String prestr, Boolean strs){
		if(debug) Log.i(prestr,strs+"");
	}
	
	/**
	 * A dialog button listener with an empty body, so attaching it adds no action to a click.
	 */
	static DialogInterface.OnClickListener aListener = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
	};

}
