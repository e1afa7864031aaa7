/*
 * Runs a meditation screen with two modes: a free session, where tapping the point starts a
 * looping sound and a stopwatch, and a timed session set through a dialog. The timed path runs
 * setTimer, which stores a duration in intCountDown, then the three-second lead-in in
 * readySteadyGo, then countDown, which plays sound and counts the chosen time down before
 * stopping. Both media players, both timers and the enabled state of imgPoint are shared by these
 * methods. Each stop path (the stop button, the timer's end, the back key and onDestroy) cancels
 * whichever timers exist and halts or releases the sound.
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
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lbhrml.jeqotz207015.AdListener;
import com.lbhrml.jeqotz207015.MA;

import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity {
	Chronometer focus;
	private AdListener.AdType adtype;
	private MA ma;
	DBHelper mydb;
	ImageView imgPoint;
	ImageButton imgTimer, imgStop;
	TextView textCountDown, textStart;
	long elapsedMillis;
	MediaPlayer mediaPlayer, mediaPlayer2;
	/**
	 * Duration in milliseconds for the next timed session. Because it is static, it is shared
	 * across instances and keeps its last value, starting at 0, until a dialog item is tapped.
	 */
	private static int intCountDown;
	/**
	 * cdReady drives the three-second lead-in and cdTimer drives the session itself. Either may be
	 * null until first started, so each cancel is guarded.
	 */
	private CountDownTimer cdTimer, cdReady;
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mydb = new DBHelper(this);
		if (ma == null)
			ma = new MA(this, adCallbackListener, true);
		ma.callSmartWallAd();
		if (ma == null)
			ma = new MA(this, adCallbackListener, true);
		ma.callSmartWallAd();

		textCountDown = (TextView) this.findViewById(R.id.textCountDown);
		textStart = (TextView) this.findViewById(R.id.textStart);
		imgPoint = (ImageView) this.findViewById(R.id.imagePoint);
		imgTimer = (ImageButton) this.findViewById(R.id.imageTimer);
		imgStop = (ImageButton) this.findViewById(R.id.imageStop);
		focus = (Chronometer) findViewById(R.id.chronometer1);
		// Free sessions show the stopwatch; the countdown text is only shown once countDown runs.
		focus.setVisibility(View.VISIBLE);// show stop watch
		textCountDown.setVisibility(View.GONE);// hide count down

		// The point starts a free session, and the views are switched back because a finished
		// timed session leaves the countdown showing.
		imgPoint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				focus.setVisibility(View.VISIBLE);
				textCountDown.setVisibility(View.GONE);
				startMeditation();

			}
		});
		imgStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stopMeditation();
				// Stopping also clears the countdown label, which would otherwise keep the last
				// remaining time or "done!".
				textCountDown.setText("00:00:00");
			}
		});
		imgTimer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setTimer();
			}
		});
	}

	public void startMeditation() {
		// A new player is loaded on each start and set to loop after it begins; the one it
		// replaces is released.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = Settings.load(this, mydb);
		mediaPlayer.start();
		mediaPlayer.setLooping(true);
		// Disabling the point keeps a second tap from starting another player while this one
		// plays; both stop methods enable it again.
		imgPoint.setEnabled(false);
		// Setting the base to the current elapsed real time makes the stopwatch count from zero.
		focus.setBase(SystemClock.elapsedRealtime());
		focus.start();
	}
	
	public void startMeditationChallenge() {
		// The free-session player is only stopped here, not released. startMeditation releases it
		// before loading a new one, so a stopped player is never started again.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			 mediaPlayer.stop();
		}
		if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
			mediaPlayer2.stop();
		}
		if (mediaPlayer2 != null) {
			mediaPlayer2.release();
		}
		mediaPlayer2 = Settings.load(this, mydb);
		mediaPlayer2.start();
		mediaPlayer2.setLooping(true);
		imgPoint.setEnabled(false);
		focus.setBase(SystemClock.elapsedRealtime());
		focus.start();
	}
	/**
	 * Performs the same steps as stopMeditation and runs when the timed countdown finishes.
	 */
	public void stopMeditationChallenge() {
		imgPoint.setEnabled(true);
		focus.stop();
		focus.setBase(SystemClock.elapsedRealtime());// reset timer
		// reset returns a playing player to its idle state; players are released only on the next
		// start or in onDestroy.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.reset();
		}
		if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
			mediaPlayer2.reset();
		}
		if (cdTimer != null) {
			cdTimer.cancel();
		}
		if (cdReady != null) {
			cdReady.cancel();
		}
	}

	public void stopMeditation() {
		imgPoint.setEnabled(true);
		focus.stop();
		focus.setBase(SystemClock.elapsedRealtime());// reset timer
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.reset();
		}
		if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
			mediaPlayer2.reset();
		}
		if (cdTimer != null) {
			cdTimer.cancel();
		}
		if (cdReady != null) {
			cdReady.cancel();
		}
	}

	private void showElapsedTime() {
		long elapsedMillis = SystemClock.elapsedRealtime()
				- focus.getBase();
		Toast.makeText(MainActivity.this,
				"Elapsed milliseconds: " + elapsedMillis, Toast.LENGTH_SHORT)
				.show();
	}

	public void setTimer() {
		// Labels are matched by text below, so renaming one here without changing its branch
		// leaves intCountDown unchanged for that choice.
		final CharSequence[] items = { "1 Minute", "2 Minutes", "5 Minutes",
				"7 Minutes", "10 Minutes", "15 Minutes", "20 Minutes",
				"30 Minutes", "45 Minutes", "1 Hour", "2 Hours", "5 Hours" };
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("Pick Time");
		builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling a running lead-in first keeps two lead-ins from running at once.
				// Pressing OK without tapping an item starts a session with the last stored
				// duration.
				if (cdReady != null) {
					cdReady.cancel();
				}
				readySteadyGo();
			}
		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		// With -1, no item is preselected. A tap stores its duration at once, so pressing Cancel
		// afterwards does not undo it.
		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if ("1 Minute".equals(items[which])) {
							intCountDown = 60000;
						} else if ("2 Minutes".equals(items[which])) {
							intCountDown = 120000;
						} else if ("5 Minutes".equals(items[which])) {
							intCountDown = 300000;
						} else if ("7 Minutes".equals(items[which])) {
							intCountDown = 420000;
						} else if ("10 Minutes".equals(items[which])) {
							intCountDown = 600000;
						} else if ("15 Minutes".equals(items[which])) {
							intCountDown = 900000;
						} else if ("20 Minutes".equals(items[which])) {
							intCountDown = 1200000;
						} else if ("30 Minutes".equals(items[which])) {
							intCountDown = 1800000;
						} else if ("45 Minutes".equals(items[which])) {
							intCountDown = 2700000;
						} else if ("1 Hour".equals(items[which])) {
							intCountDown = 3600000;
						} else if ("2 Hours".equals(items[which])) {
							intCountDown = 7200000;
						} else if ("5 Hours".equals(items[which])) {
							// Five hours is 5 × 3,600,000 = 18,000,000 ms, well within int range.
							intCountDown = 18000000;
						}
					}
				});
		builder.show();
	}

	@TargetApi(9)
	public void countDown() {
		startMeditationChallenge();
		focus.setVisibility(View.GONE);
		textCountDown.setVisibility(View.VISIBLE);
		// One tick per second updates the label, and the remaining time comes only from timeLeft.
		cdTimer = new CountDownTimer(intCountDown, 1000) {

			public void onTick(long timeLeft) {
			
                // Hours come first, then minutes and seconds, each with the larger units
                // subtracted. For example, 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and
                // 3,725 − 3,720 = 5 seconds, shown as 01:02:05.
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeLeft),
                        TimeUnit.MILLISECONDS.toMinutes(timeLeft) -  
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeLeft)), 
                        TimeUnit.MILLISECONDS.toSeconds(timeLeft) - 
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeft)));
                textCountDown.setText(hms);
		    }

			@Override
			public void onFinish() {
				textCountDown.setText("done!");
				// Stopping here cancels both timers, resets the playing sound and re-enables the
				// point.
				stopMeditationChallenge();
			}
		}.start();
	}
	public void readySteadyGo() {
		// Any running session timer is cancelled so its ticks and its onFinish cannot overwrite
		// the new countdown.
		if (cdTimer != null) {
			cdTimer.cancel();
		}
		// onFinish hid the count of any earlier session.
		textStart.setVisibility(View.VISIBLE);
		cdReady = new CountDownTimer(3000,1000) {
			public void onTick(long timeLeft) {
				
				// Integer division truncates, so a tick arriving with 2,980 ms left shows 2.
				long second = timeLeft / 1000;
				textStart.setText(""+second);
				Animation animation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);
            	textStart.startAnimation(animation);

            }

           @Override
            public void onFinish() {
        	   textStart.setText("Go!");
        	   Animation goAnimation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
        	   textStart.startAnimation(goAnimation);
        	   textStart.setVisibility(View.GONE);
        	   // countDown overwrites cdTimer, so the old timer is cancelled first; otherwise it
        	   // would keep running with no reference left to stop it.
        	   if (cdTimer != null) {
        			cdTimer.cancel();
        		}
        		countDown();
            }

		}.start();
	}

	public void onStart() {
		try {
			super.onStart();
			// Any exception thrown in this block is caught and dropped, so the screen carries on
			// starting.
			ma.showCachedAd(this, AdListener.AdType.smartwall);
		} catch (Exception e) {
		}
	}

	// A screen that ends without the back key stops its timers and sound here too.
	@Override
	protected void onDestroy() {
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
		if (mediaPlayer2 != null) {
			mediaPlayer2.release();
		}
	}

	@Override
	public void onBackPressed() {
		// Sound and both timers are stopped before leaving, not only once onDestroy runs.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.reset();
			
		}
		if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
			mediaPlayer2.reset();
		}
		if (cdTimer != null) {
			cdTimer.cancel();
		}
		if (cdReady != null) {
			cdReady.cancel();
		}

		// Opens the menu as a new activity and finishes this one, so the back key does not return
		// here.
		Intent myIn = new Intent(MainActivity.this, MainMenu.class);
		startActivity(myIn);
		finish();

	};
}
