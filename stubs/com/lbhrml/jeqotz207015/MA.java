/*
 * Stand-in for the ad SDK's entry point (com.lbhrml.jeqotz207015). The ad service is not rebuilt
 * here: these members, the ones the app's activities call, show no ads and do nothing, so that
 * the screens run.
 */
package com.lbhrml.jeqotz207015;

import android.app.Activity;

public class MA {

	public MA(Activity activity, AdListener listener, boolean caching) {
	}

	public static void setOptinListener(AdListener.OptinListener listener) {
	}

	public void callSmartWallAd() {
	}

	public void call360Ad(Activity activity, int position, boolean showIcon, AdListener listener) {
	}

	public void showCachedAd(Activity activity, AdListener.AdType adType) {
	}
}
