// Stand-in for the ads SDK's InterstitialAd, which no registry serves here: with no ad server, loadAd
// fills it at once, and show() only logs and uses the ad up.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private boolean loaded;

	/**
	 * The context is dropped, unlike the SDK, which uses it to open the full-screen ad.
	 */
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// Loaded at once with no listener call, where the SDK loads over the network and reports
		// through its AdListener.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("InterstitialAd", "showing an interstitial for " + adUnitId);
		loaded = false;
	}
}
