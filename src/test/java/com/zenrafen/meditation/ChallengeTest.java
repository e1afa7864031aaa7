/*
 * Robolectric tests of the thirty-day challenge. Each one starts the app from its launcher, opens
 * Challenge through the menu's button2, and runs Meditate sessions by moving the main looper's
 * clock on in whole seconds. Day states are read back with DBHelper.getAllLevels, where day n is
 * element n - 1. setUp registers the raw sounds before every test, so the sessions' players can
 * play.
 */
package com.zenrafen.meditation;

import static com.zenrafen.meditation.Launch.launcher;
import static com.zenrafen.meditation.Launch.next;
import static com.zenrafen.meditation.MenuTest.answer;
import static com.zenrafen.meditation.MenuTest.back;
import static com.zenrafen.meditation.MenuTest.click;
import static com.zenrafen.meditation.MenuTest.dialog;
import static com.zenrafen.meditation.MenuTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

	@Before
	public void setUp() {
		MenuTest.tellSounds();
	}

	static Challenge challenge() {
		// next starts the activity that the menu asked for when button2 was clicked.
		return (Challenge) next(click(launcher(), R.id.button2));
	}

	static String level(Activity activity, int day) {
		return new DBHelper(activity).getAllLevels().get(day - 1);
	}

	@Test
	public void onlyDayOneIsUnlockedAtFirst() {
		Challenge screen = challenge();
		for (int day = 0; day < 30; day++) {
			// Only index 0, which is day 1, may be enabled on a fresh database.
			assertEquals(day == 0, screen.button[day].isEnabled());
			assertEquals(day == 0 ? R.drawable.unlocked : R.drawable.locked,
					shadowOf(screen.button[day].getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void aFinishedDayUnlocksTheNext() {
		Challenge screen = challenge();
		click(screen, R.id.imageDay1);
		Intent intent = shadowOf(screen).peekNextStartedActivity();
		assertEquals(60000, intent.getIntExtra("Seconds", 0));
		assertEquals(1, intent.getIntExtra("Level", 0));
		Meditate day = (Meditate) next(screen);
		// 4 and then 60 seconds, 64 in all, carry the clock past the 60000 second extra's session.
		idle(4);
		assertTrue(day.mediaPlayer.isPlaying());
		idle(60);
		assertTrue(day.isFinishing());
		assertFalse(day.mediaPlayer.isPlaying());
		assertEquals("1", level(day, 2));
		Challenge again = (Challenge) next(day);
		assertTrue(again.button[1].isEnabled());
		assertFalse(again.button[2].isEnabled());
	}

	@Test
	public void aRecreatedDayRunsItsWholeSessionOnceAndTheOldOneStops() {
		Challenge screen = challenge();
		click(screen, R.id.imageDay1);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		ActivityController<Meditate> controller = Robolectric.buildActivity(Meditate.class, intent).setup();
		idle(4);
		MediaPlayer old = controller.get().mediaPlayer;
		Bundle state = new Bundle();
		// Saving state before destroy gives the bundle that the second Meditate is built from.
		controller.pause().stop().saveInstanceState(state).destroy();
		Meditate day = Robolectric.buildActivity(Meditate.class, intent).setup(state).get();
		idle(4);
		assertFalse(day.isFinishing());
		assertFalse(old.isPlaying());
		// From the recreated day's start, nothing has been started after 4 + 58 = 62 seconds, and
		// it has finished after 66.
		idle(58);
		assertNull(shadowOf(day).getNextStartedActivity());
		idle(4);
		assertTrue(day.isFinishing());
		assertTrue(next(day) instanceof Challenge);
	}

	@Test
	public void leavingADayAsksFirstAndStoresNothing() {
		Meditate day = (Meditate) next(click(challenge(), R.id.imageDay1));
		idle(5);
		back(day);
		assertEquals("Really Exit?", shadowOf(dialog()).getTitle());
		// An item of -1 clicks no list entry and only presses the button.
		answer(-1, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(day.isFinishing());
		assertTrue(day.mediaPlayer.isPlaying());
		back(day);
		answer(-1, DialogInterface.BUTTON_POSITIVE);
		assertTrue(day.isFinishing());
		assertFalse(day.mediaPlayer.isPlaying());
		assertTrue(next(day) instanceof Challenge);
		// 70 more seconds pass any 60 second session, so day 2 still being "2" shows the left
		// session stored nothing.
		idle(70);
		assertEquals("2", level(day, 2));
	}

	@Test
	public void backFromTheChallengeOpensTheMenu() {
		Challenge screen = challenge();
		back(screen);
		assertTrue(screen.isFinishing());
		assertTrue(next(screen) instanceof MainMenu);
	}
}
