/*
 * Robolectric tests of the main menu, the sound setting and the free and timed meditation screen,
 * and static helpers that ChallengeTest also uses. idle moves the main looper on by whole seconds
 * and runs what falls due. click, back and answer act and then run one frame through Launch.frame.
 * Each test starts from launcher(). The database persists across launcher calls within one test,
 * so a second start shows whether seeding keeps rows that are already there.
 */
package com.zenrafen.meditation;

import static com.zenrafen.meditation.Launch.frame;
import static com.zenrafen.meditation.Launch.launcher;
import static com.zenrafen.meditation.Launch.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Before
	public void setUp() {
		tellSounds();
	}

	/** Robolectric's player plays only the media it is told of: here, the four raw sounds. */
	static void tellSounds() {
		// Each source gets media info of 1000 ms duration and no preparation delay.
		for (int sound : new int[] { R.raw.omsound1, R.raw.sea_waves1, R.raw.rain_water_soun, R.raw.cricket2 }) {
			// The key must match the source string the shadow keeps for a player made from that
			// raw resource, or the player has no media to play.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.zenrafen.meditation/" + sound),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static AlertDialog dialog() {
		// Returns the most recently made dialog, so after a second click it is the new one.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Taps an item of the latest dialog's list, if any, then one of its buttons. */
	static void answer(int item, int button) {
		// A negative item skips the list tap and presses the button with the current choice.
		if (item >= 0) {
			shadowOf(dialog()).clickOnItem(item);
		}
		dialog().getButton(button).performClick();
		// The frame lets work posted by the button's click run before the test checks results.
		frame();
	}

	static void back(Activity activity) {
		// Both down and up are sent because an activity acts on back only on the up event that
		// follows a tracked down.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	static Activity click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		frame();
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int soundOf(MediaPlayer player) {
		// Returns the raw resource id the player was built from, for comparison with R.raw values.
		return shadowOf(player).getSourceResId();
	}

	@Test
	public void startOpensTheMenuAndSeedsTheDatabaseOnce() {
		Activity menu = launcher();
		assertTrue(menu instanceof MainMenu);
		DBHelper db = new DBHelper(menu);
		assertEquals(Arrays.asList("default"), db.getSound());
		// Row 2 is changed before the second start, and the checks below show that seeding neither
		// resets it nor adds rows beyond 30.
		db.updateLevel(2, "1");
		launcher();
		assertEquals(30, db.getAllLevels().size());
		assertEquals(Arrays.asList("1", "1", "2"), db.getAllLevels().subList(0, 3));
		assertEquals("2", db.getAllLevels().get(29));
	}

	@Test
	public void pickingASoundStoresItsKeyAndCancelStoresNothing() {
		Activity menu = click(launcher(), R.id.button3);
		assertEquals("Pick a Sound", shadowOf(dialog()).getTitle());
		// Item 1 followed by OK stores "waves".
		answer(1, DialogInterface.BUTTON_POSITIVE);
		DBHelper db = new DBHelper(menu);
		assertEquals(Arrays.asList("waves"), db.getSound());
		click(menu, R.id.button3);
		// Choosing item 3 and then cancelling leaves the stored key as "waves".
		answer(3, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("waves"), db.getSound());
		assertEquals(R.raw.sea_waves1, soundOf(Settings.load(menu, db)));
	}

	@Test
	public void settingsPlaysTheSoundOfEachKeyAndOmForAnyOther() {
		Activity menu = launcher();
		DBHelper db = new DBHelper(menu);
		String[] keys = { "om", "waves", "water", "cricket", "default" };
		// "default" maps to the om sound, as any key outside the first four does.
		int[] sounds = { R.raw.omsound1, R.raw.sea_waves1, R.raw.rain_water_soun, R.raw.cricket2, R.raw.omsound1 };
		for (int i = 0; i < keys.length; i++) {
			db.updateSound(1, keys[i]);
			// keys[i] is the failure message, so a mismatch names its key.
			assertEquals(keys[i], sounds[i], soundOf(Settings.load(menu, db)));
		}
	}

	@Test
	public void freeMeditationRunsSoundAndStopwatchUntilStop() {
		MainActivity screen = (MainActivity) next(click(launcher(), R.id.button1));
		View point = screen.findViewById(R.id.imagePoint);
		Chronometer watch = screen.findViewById(R.id.chronometer1);
		point.performClick();
		idle(5);
		assertTrue(screen.mediaPlayer.isPlaying());
		assertTrue(screen.mediaPlayer.isLooping());
		assertFalse(point.isEnabled());
		// After 5 seconds the stopwatch has moved off "00:00".
		assertNotEquals("00:00", watch.getText().toString());
		click(screen, R.id.imageStop);
		idle(3);
		assertFalse(screen.mediaPlayer.isPlaying());
		assertTrue(point.isEnabled());
		assertEquals("00:00", watch.getText().toString());
		// Stop resets both the stopwatch and the count-down text.
		assertEquals("00:00:00", text(screen, R.id.textCountDown));
	}

	@Test
	public void meditationLeftWithoutBackStopsItsSound() {
		Activity menu = click(launcher(), R.id.button1);
		ActivityController<MainActivity> controller = Robolectric
				.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
		click(controller.get(), R.id.imagePoint);
		MediaPlayer player = controller.get().mediaPlayer;
		// Destroying without a back press still leaves the player captured above stopped.
		controller.pause().stop().destroy();
		assertFalse(player.isPlaying());
	}

	@Test
	public void timedMeditationCountsReadyThenDownToDoneUnlessStopped() {
		MainActivity screen = (MainActivity) next(click(launcher(), R.id.button1));
		click(screen, R.id.imageTimer);
		assertEquals("Pick Time", shadowOf(dialog()).getTitle());
		assertEquals(12, dialog().getListView().getCount());
		// OK with no item chosen shows "done!" within 3 seconds.
		answer(-1, DialogInterface.BUTTON_POSITIVE);
		idle(3);
		assertEquals("done!", text(screen, R.id.textCountDown));

		click(screen, R.id.imageTimer);
		// With item 0, textStart shows "2" at once and "Go!" after 3 seconds. After 55 more
		// seconds the count-down is in its last ten seconds and mediaPlayer2 plays, and 5 seconds
		// after that it reads "done!" and stops.
		answer(0, DialogInterface.BUTTON_POSITIVE);
		frame();
		assertEquals("2", text(screen, R.id.textStart));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.textStart).getVisibility());
		idle(3);
		assertEquals("Go!", text(screen, R.id.textStart));
		idle(55);
		assertTrue(text(screen, R.id.textCountDown).matches("00:00:0\\d"));
		assertTrue(screen.mediaPlayer2.isPlaying());
		idle(5);
		assertEquals("done!", text(screen, R.id.textCountDown));
		assertFalse(screen.mediaPlayer2.isPlaying());
		assertTrue(screen.findViewById(R.id.imagePoint).isEnabled());

		click(screen, R.id.imageTimer);
		answer(-1, DialogInterface.BUTTON_POSITIVE);
		idle(1);
		click(screen, R.id.imageStop);
		// 70 seconds after Stop the text still reads "00:00:00" and not "done!", so the stopped
		// count-down does not run on.
		idle(70);
		assertEquals("00:00:00", text(screen, R.id.textCountDown));
	}

	@Test
	public void backFromMeditationOpensTheMenuAndBackFromTheMenuClosesIt() {
		MainActivity screen = (MainActivity) next(click(launcher(), R.id.button1));
		click(screen, R.id.imagePoint);
		back(screen);
		assertFalse(screen.mediaPlayer.isPlaying());
		assertTrue(screen.isFinishing());
		Activity menu = next(screen);
		assertTrue(menu instanceof MainMenu);
		back(menu);
		assertTrue(menu.isFinishing());
		// Back from the menu finishes it and starts no other activity.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
