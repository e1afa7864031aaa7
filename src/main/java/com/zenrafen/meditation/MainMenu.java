package com.zenrafen.meditation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lbhrml.jeqotz207015.AdListener;
import com.lbhrml.jeqotz207015.MA;

/**
 * The main menu. Its screen is built in loadUI rather than onCreate.
 */
public class MainMenu extends DataSetupActivity {
	Button meditation, challenge, sound;
	/**
	 * Holds the index last tapped in the sound dialog. It stays 0 until the first tap and persists
	 * across dialog openings on this instance.
	 */
	int chosenSound;
	private AdListener.AdType adtype;
	private MA ma;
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
	public void loadUI() {
		setContentView(R.layout.activity_menu);
		mydb = new DBHelper(this);
		MA.setOptinListener(optinListener);
		if (ma == null)
			ma = new MA(this, null, true);
		if (ma == null)
			ma = new MA(this, adCallbackListener, true);
		ma.callSmartWallAd();
		meditation = (Button) findViewById(R.id.button1);
		challenge = (Button) findViewById(R.id.button2);
		sound = (Button) findViewById(R.id.button3);
		
		meditation.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View v)  {
			        // Each choice finishes the menu. The Challenge and MainActivity back handlers
			        // start a new MainMenu.
			        Intent myIntent = new Intent(MainMenu.this, MainActivity.class);
			        startActivity(myIntent);
			        finish();
			}
		});
		challenge.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View v)  {
			        Intent myIntent = new Intent(MainMenu.this, Challenge.class);
			        startActivity(myIntent);
			        finish();	
			}
		});
		sound.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View v)  {
				 setSound();
			}
		});
		 Display display = getWindowManager().getDefaultDisplay();
		 int width = display.getWidth();  
		 int height = display.getHeight();  
		 // Each button is half the screen width and a fifth of its height. For example, 1080x1920
		 // gives 540x384 px. All three buttons share this one params object.
		 LinearLayout.LayoutParams  parms = new LinearLayout.LayoutParams(width/2,height/5);
         meditation.setLayoutParams(parms); 
         // Only the lower two buttons get the 50 px top padding.
         challenge.setPadding(0, 50, 0, 0);
         challenge.setLayoutParams(parms); 
         sound.setPadding(0, 50, 0, 0);
         sound.setLayoutParams(parms); 

	}
	public void setSound() {
		final CharSequence[] items = { "Om Sounds", "Sea Waves", "Running Water", "Larks and Crickets" };
		AlertDialog.Builder builder = new AlertDialog.Builder(MainMenu.this);
		builder.setTitle("Pick a Sound");
		builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Labels map to stored keys "om", "waves" and "cricket". Anything else, including
				// "Running Water", stores "water". Row 1 is always the one updated.
				if ("Om Sounds".equals(items[chosenSound])) {
					mydb.updateSound(1, "om");
				} else if ("Sea Waves".equals(items[chosenSound])) {
					mydb.updateSound(1, "waves");
				} else if ("Larks and Crickets".equals(items[chosenSound])) {
					mydb.updateSound(1, "cricket");
				} else {
					mydb.updateSound(1, "water");
				}
				
			}
		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Only the index is stored here; the database changes only when OK is
						// pressed.
						chosenSound=which;
						 
					}
				});
		builder.show();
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
        // Back closes the menu without starting another screen.
        finish();
    }

}
