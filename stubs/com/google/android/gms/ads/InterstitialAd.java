// Stand-in for the ad service's interstitial: there is no ad service here, so no ad ever loads or shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * The listener is dropped, so onAdLoaded never fires.
	 */
	public void setAdListener(AdListener listener) {
	}

	public void show() {
	}
}
