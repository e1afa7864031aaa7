package com.zenrafen.meditation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The host's part of a start, run by the README's start command: as a phone's home screen does,
 * it starts the activity that the manifest marks as the launcher, then prints the texts of the
 * buttons on that screen. The tests start the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	public static Activity launcher() {
		Context context = RuntimeEnvironment.getApplication();
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Starts the activity that an intent names, as the system does. */
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// Frames wait for the clock, as on a device, rather than push it on.
			ShadowChoreographer.setPaused(true);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			frame();
			// The window manager tells a shown window that it is visible; Robolectric's does not.
			activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
			frame();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the clock run on to the next frame, and with it all that is due. */
	public static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
	}

	/** Starts the activity that the given one asked for last. */
	public static Activity next(Activity from) {
		return start(shadowOf(from).getNextStartedActivity());
	}

	@Test
	public void start() {
		printButtons(launcher().getWindow().getDecorView());
	}

	private static void printButtons(View view) {
		if (view instanceof Button) {
			System.out.println(((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
