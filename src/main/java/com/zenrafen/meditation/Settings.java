/*
 * Builds the MediaPlayer for the stored sound name; unknown names, including the seeded "default",
 * fall back to the om sound.
 */
package com.zenrafen.meditation;

import android.content.Context;
import android.media.MediaPlayer;

public class Settings {

	public static MediaPlayer load(Context con, DBHelper mydb
			) {
		 MediaPlayer mediaPlayer = null;

		// Each name replaces the previous player, so the last name wins; an empty list returns
		// null.
		for (String  sound : mydb.getSound()) {
			switch (sound) {
			case "om":
				mediaPlayer = MediaPlayer.create(con, R.raw.omsound1);
				
				break;
			case "waves":
				mediaPlayer = MediaPlayer.create(con, R.raw.sea_waves1);
				
				break;
			case "water":
				mediaPlayer = MediaPlayer.create(con, R.raw.rain_water_soun);
				
				
				break;
			case "cricket":
				mediaPlayer = MediaPlayer.create(con, R.raw.cricket2);
				break;
			default:
				mediaPlayer = MediaPlayer.create(con, R.raw.omsound1);
				break;
			}
		}
		
		return mediaPlayer;
	}

}
