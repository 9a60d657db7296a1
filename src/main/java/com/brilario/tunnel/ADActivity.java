/*
 * Shows either a layout whose back button closes the screen, or a video or interstitial ad that is
 * dismissed by finishing the activity after a delay. Both ad SDKs are started, and a video fetch
 * is begun, before the random choice is made.
 */
package com.brilario.tunnel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.VideoAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ADActivity extends Activity {

	private Timer timerAD = new Timer();
	/**
	 * Delay in milliseconds before CountDownAD finishes the activity: 12000 ms, so the ad screen
	 * closes 12 seconds after the ad is requested.
	 */
	private int MYTIMER = 12000;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ad);
		
		// For Applovin
		AppLovinSdk.initializeSdk(this);
		
		// For Heyzap
		HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", this);
		VideoAd.fetch();

		// One in three times show the layout with a back button, otherwise show an ad
		int choice = new Random().nextInt(3);
		// nextInt(3) yields 0, 1 or 2, so only a 1 (one chance in three) keeps the button layout;
		// 0 and 2 take the ad path.
		if(choice==1){
			setContentView(R.layout.ad);
			Button back = findViewById(R.id.back);
			back.setOnClickListener(new View.OnClickListener(){
	            public void onClick(View v){
	            	ADActivity.this.finish();
	            }
	        });
		} else {
			loadAD();
			timerAD.schedule(new CountDownAD(), MYTIMER);
		}

	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops a pending CountDownAD from calling finish on an activity that is
		// already gone when the user leaves before the 12 seconds pass.
		timerAD.cancel();
		super.onDestroy();
	}
	
	private void loadAD(){
		// The video ad is shown only if the fetch started in onCreate already has one ready;
		// otherwise the interstitial is shown instead.
		if (VideoAd.isAvailable()) {
			VideoAd.display(this);
		} else {
			AppLovinInterstitialAd.show(this);
		}
	}

	private class CountDownAD extends TimerTask {
		@Override
		public void run() {
			ADActivity.this.finish();
		}
	}
}
