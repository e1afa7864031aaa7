/*
 * Runs one timed meditation: a three-second ready countdown, then a looping sound under an
 * hh:mm:ss countdown of the duration passed in the "Seconds" extra. When the countdown ends, the
 * next level's database value is set to "1" and the Challenge screen opens. Confirming the back
 * dialog returns there without that update. Duration and level survive recreation through the
 * saved state, but no elapsed time is kept, so the sequence restarts from the full duration.
 */
package com.zenrafen.meditation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lbhrml.jeqotz207015.AdListener;
import com.lbhrml.jeqotz207015.MA;

import java.util.concurrent.TimeUnit;

public class Meditate extends Activity {

	DBHelper mydb;
	MediaPlayer mediaPlayer;

	 TextView textCountDown;
	 TextView textStart;
	ImageView imgPoint;
	  private CountDownTimer cdTimer;
	  private CountDownTimer cdReady;
	  long elapsedMillis;
	  private MA ma;
     private int intCountDown;
     private int inLevel;
     private AdListener.AdType adtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meditate);

		mydb = new DBHelper(Meditate.this);

	    MA.setOptinListener(optinListener);

	    if (ma == null) {
			ma = new MA(Meditate.this, null,true);
		}

		if (ma == null) {
			ma = new MA(Meditate.this, adCallbackListener,true);
		}

		ma.callSmartWallAd();
		ma.call360Ad(this, 0, false, null);

		
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();

			// Passed straight to CountDownTimer, so this is milliseconds; the default 5000 is five
			// seconds. Extras are read only on a fresh start; a restored screen takes them from its
			// saved state.
			intCountDown = extras.getInt("Seconds", 5000);
			inLevel =extras.getInt("Level", 1);

		} else {
			intCountDown = savedInstanceState.getInt("Seconds");
			inLevel = savedInstanceState.getInt("Level");
		}

		textCountDown = (TextView) findViewById(R.id.textCountDown);
		textStart = (TextView) findViewById(R.id.textStart);
		imgPoint = (ImageView) findViewById(R.id.imagePoint);

		// Nothing else starts the sequence; readySteadyGo hands this same millisecond value to
		// countDown when it finishes.
		readySteadyGo(intCountDown);

		
	}


	public void startMeditation() {
		// The sound comes from the stored setting through Settings.load.
		mediaPlayer = Settings.load(this, mydb);
		mediaPlayer.start();
		// Sound repeats until stopMeditation or the exit dialog resets the player, or onDestroy
		// releases it.
		mediaPlayer.setLooping(true);

	}

	public void stopMeditation() {
		imgPoint.setEnabled(true);
		if (mediaPlayer != null) {
			// reset returns the player to its idle state; the object itself is released later in
			// onDestroy.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.reset();

			}
		}
		if (cdTimer != null) {
			cdTimer.cancel();
		}
		if (cdReady != null) {
			cdReady.cancel();
		}
		
		// Only this path, reached when the main countdown finishes, marks the next level; for
		// level 3 it writes "1" to level 4.
		mydb.updateLevel(inLevel+1, "1");
		Intent myIn = new Intent(this, Challenge.class);
		startActivity(myIn);
		// finish removes this screen, so going back from Challenge does not return to a finished
		// session.
		finish();

	}

	@TargetApi(9)
	
	public void countDown(int seconds)

	{

		startMeditation();

	
		textCountDown.setVisibility(View.VISIBLE);
		
		 // The argument is milliseconds despite its name; ticks arrive about every second.
		 cdTimer = new CountDownTimer(seconds, 1000) {
			public void onTick(long millisUntilFinished) {

				// Each field is the remainder after the larger unit: 3,725,000 ms gives 1 hour, 62
				// - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as 01:02:05.
				String hms = String.format(
						"%02d:%02d:%02d",
						TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
						
						TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
								- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
										.toHours(millisUntilFinished)),
						TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
								- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
										.toMinutes(millisUntilFinished)));

				textCountDown.setText(hms);
				
			}

			public void onFinish() {
				textCountDown.setText("done!");
				stopMeditation();
				
			}
		}.start();

	}
	




	public void readySteadyGo(int seconds) {
		// Cancels any running main countdown so it cannot tick alongside the new ready sequence.
		if (cdTimer != null) {
			cdTimer.cancel();
		}
		cdReady = new CountDownTimer(3000, 1000) {

			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 2400 ms left shows 2.
				long value = millisUntilFinished/1000;

				textStart.setText("" + value );
				// Load Animation
				Animation animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.myanimation);

				// Start Animation for textView
				textStart.startAnimation(animation);
			}

			public void onFinish() {
				textStart.setText("Go!");
				Animation animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fade);
				textStart.startAnimation(animation);
				textStart.setVisibility(View.GONE);
				if (cdTimer != null) {
					cdTimer.cancel();
				}
				
				
				
				 // The main countdown starts only once the three-second ready timer has finished.
				 countDown(seconds);

			}
		}.start();

	}
	
	
	 AdListener adCallbackListener = new AdListener() {

			@Override
			public void onAdError(String mes) {

			}

			@Override
			public void noAdAvailableListener() {
			}

			@Override
			public void onSDKIntegrationError(String mes) {

			}

			@Override
			public void onAdCached(AdListener.AdType type) {
			}

			@Override
			public void onSmartWallAdShowing() {

			}

			@Override
			public void onSmartWallAdClosed() {

			}
		};
	 
	 AdListener.OptinListener optinListener = new AdListener.OptinListener() {

			@Override
			public void showingDialog() {

			}

			@Override
			public void optinResult(boolean optinResult) {

			}

		};
	

		
		
		@Override
		public void onStart()
		{
		    // super.onStart is inside the same try, so an exception from it or from showCachedAd
		    // is dropped and the screen carries on.
		    try{
		        super.onStart();
		        ma.showCachedAd(Meditate.this, AdListener.AdType.smartwall);
		    }
		    catch(Exception ex){
		    //Swallow error
		    }
		}

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Keys match the extras read in onCreate, so a restored screen takes the same duration
			// and level.
			outState.putInt("Seconds", intCountDown);
			outState.putInt("Level", inLevel);
		}

		// A screen that ends by any way other than stopMeditation or the exit dialog stops its
		// timers and sound here too.
		@Override
		protected void onDestroy() {
			// Each timer and the player is null-checked because the screen can close before the
			// ready countdown ends or the sound starts.
			super.onDestroy();
			if (cdTimer != null) {
				cdTimer.cancel();
			}
			if (cdReady != null) {
				cdReady.cancel();
			}
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
		}
	 
	 @Override
	  public void onBackPressed() {
	      // Choosing no leaves the timers and sound running; yes stops them as stopMeditation does
	      // but leaves the level data unchanged.
	      new AlertDialog.Builder(this)
	          .setTitle("Really Exit?")
	          .setMessage("Are you sure you want to exit?")
	          .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

	              public void onClick(DialogInterface arg0, int arg1) {
	          		imgPoint.setEnabled(true);
					if (mediaPlayer != null) {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.reset();

						}
					}
					if (cdTimer != null) {
						cdTimer.cancel();
					}
					if (cdReady != null) {
						cdReady.cancel();
					}
					
					
					Intent myIn = new Intent(Meditate.this, Challenge.class);
					startActivity(myIn);
					finish();
	              }

	          })
	          .setNegativeButton(android.R.string.no, null)
	          .create().show();
	  }

}
