package com.zenrafen.meditation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.lbhrml.jeqotz207015.AdListener;
import com.lbhrml.jeqotz207015.MA;

/**
 * Shows the 30 day buttons of the challenge. Each database row sets up one button, in order, and
 * tapping an enabled button opens Meditate with that day's duration.
 */
public class Challenge extends Activity{
	private AdListener.AdType adtype;
	private MA ma;
	LinearLayout mainLayout;
	DBHelper mydb;
	AdListener adCallbackListener = new AdListener() {

		/*
		 * This method is used to notify the user that the ad has been cached
		 * and ready for display.
		 */
		@Override
		public void onAdCached(AdListener.AdType adType) {

		}

		/*
		 * This method is used to notify the user that the Ad is showing.
		 */
		@Override
		public void onSmartWallAdShowing() {
		}

		/*
		 * This method is used to notify the user that the SmartWall Ad is
		 * closed.
		 */
		@Override
		public void onSmartWallAdClosed() {
		}

		/*
		 * This method is used to notify the user of an error that occurred
		 * during ad-display.
		 */
		@Override
		public void onAdError(String errorMsg) {
		}

		/* The developer must implement this interface to get a callback when the 
		 * SDK cannot find any ads to cache.
		 */
		@Override
		public void noAdAvailableListener() {
		}

		/*
		 * This method informs the user of an un-recoverable SDK integration
		 * error.
		 */
		@Override
		public void onSDKIntegrationError(String errorMessage) {
		}
	};
	Button button[];
	AdListener.OptinListener optinListener = new AdListener.OptinListener() {

		/*
		 * This method will be called when the SDK is displaying the Opt-in
		 * dialog.
		 */
		@Override
		public void showingDialog() {

		}

		/*
		 * This method will return the opt-in status of the user.
		 */
		@Override
		public void optinResult(boolean result) {
		}
	};

	@Override
	@TargetApi(16)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge);
		MA.setOptinListener(optinListener);
		if (ma == null)
			ma = new MA(this, null, true);
		if (ma == null)
			ma = new MA(this, adCallbackListener, true);
		ma.callSmartWallAd();
		mydb = new DBHelper(this);

		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		button = new Button[30];
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth()-30; // deprecated
		button[0] = (Button) findViewById(R.id.imageDay1);
		button[1] = (Button) findViewById(R.id.imageDay2);
		button[2] = (Button) findViewById(R.id.imageDay3);
		button[3] = (Button) findViewById(R.id.imageDay4);
		button[4] = (Button) findViewById(R.id.imageDay5);
		button[5] = (Button) findViewById(R.id.imageDay6);
		button[6] = (Button) findViewById(R.id.imageDay7);
		button[7] = (Button) findViewById(R.id.imageDay8);
		button[8] = (Button) findViewById(R.id.imageDay9);
		button[9] = (Button) findViewById(R.id.imageDay10);
		button[10] = (Button) findViewById(R.id.imageDay11);
		button[11] = (Button) findViewById(R.id.imageDay12);
		button[12] = (Button) findViewById(R.id.imageDay13);
		button[13] = (Button) findViewById(R.id.imageDay14);
		button[14] = (Button) findViewById(R.id.imageDay15);
		button[15] = (Button) findViewById(R.id.imageDay16);
		button[16] = (Button) findViewById(R.id.imageDay17);
		button[17] = (Button) findViewById(R.id.imageDay18);
		button[18] = (Button) findViewById(R.id.imageDay19);
		button[19] = (Button) findViewById(R.id.imageDay20);
		button[20] = (Button) findViewById(R.id.imageDay21);
		button[21] = (Button) findViewById(R.id.imageDay22);
		button[22] = (Button) findViewById(R.id.imageDay23);
		button[23] = (Button) findViewById(R.id.imageDay24);
		button[24] = (Button) findViewById(R.id.imageDay25);
		button[25] = (Button) findViewById(R.id.imageDay26);
		button[26] = (Button) findViewById(R.id.imageDay27);
		button[27] = (Button) findViewById(R.id.imageDay28);
		button[28] = (Button) findViewById(R.id.imageDay29);
		button[29] = (Button) findViewById(R.id.imageDay30);
		// Session length in milliseconds for each day, indexed by button position. Day 1 is 60000
		// ms (1 minute) and day 30 is 7200000 ms (2 hours). It must keep 30 entries to match the
		// button array.
		final int [] highTime= new int[]{60000,180000,300000,300000,360000,480000,480000,600000,600000,600000,720000,900000,900000,900000,1080000,1200000,1200000,1200000,1320000,1500000,1800000,1800000,1800000,2100000,2100000,2700000,1800000,2700000,3600000,7200000};
		int counter=0;
		// Rows map to days by order, so the first row drives day 1. The break ignores any rows
		// past 30. If there are fewer rows, the remaining buttons keep their layout defaults and
		// get no click listener.
		for (String level : mydb.getAllLevels()){
			if(counter==30)
				break;
			// Only "1" and "2" change a button, compared ignoring case. Any other value leaves the
			// background and enabled state as the layout set them.
			if(level.equalsIgnoreCase("1")){
				 Drawable draw = getResources().getDrawable(R.drawable.unlocked);
				 button[counter].setBackground(draw);
				 button[counter].setEnabled(true);
		        }
				else if(level.equalsIgnoreCase("2")){
					 Drawable draw = getResources().getDrawable(R.drawable.locked);
					 button[counter].setBackground(draw);
					 button[counter].setEnabled(false);
				}
			// Each button is a square a third of the screen width minus 30 px. For example, 1080
			// px gives (1080-30)/3 = 350 px.
			TableRow.LayoutParams parms = new TableRow.LayoutParams(width/3,width/3);
			button[counter].setLayoutParams(parms); 
			button[counter].setPadding(0, 10, 0, 0);
			// The index is copied into a final local so each listener captures its own value
			// rather than the changing counter.
			final int position = counter;
			button[counter].setOnClickListener(new View.OnClickListener()  {
				public void onClick(View v)  {
					 	Intent myIn = new Intent(Challenge.this, Meditate.class);
		    	        myIn.putExtra("Seconds", highTime[position]);
		    	        // Level is 1-based while the array index is 0-based.
		    	        myIn.putExtra("Level", position+1);
		    	        startActivity(myIn);
		    	        finish();
				}
			});
			counter++;
		}
		
	}
	
	public void onStart(){
		try{
		super.onStart();
		// Any exception here, including one from super.onStart, is caught and dropped.
		ma.showCachedAd(this, AdListener.AdType.smartwall);
		} catch (Exception e) {
		}
	}
	@Override
    public void onBackPressed() {
       
    	// Back always opens a fresh MainMenu and closes this screen.
    	Intent myIn = new Intent(Challenge.this, MainMenu.class);
        startActivity(myIn);
        finish();

    };
}
