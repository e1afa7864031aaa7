/*
 * Stand-in for the ad SDK's listener type (com.lbhrml.jeqotz207015). The ad service is not rebuilt
 * here: this holds only the members that the app's activities use.
 */
package com.lbhrml.jeqotz207015;

public interface AdListener {

	enum AdType {
		smartwall
	}

	interface OptinListener {
		void showingDialog();

		void optinResult(boolean result);
	}

	void onAdCached(AdType adType);

	void onSmartWallAdShowing();

	void onSmartWallAdClosed();

	void onAdError(String errorMsg);

	void noAdAvailableListener();

	void onSDKIntegrationError(String errorMessage);
}
