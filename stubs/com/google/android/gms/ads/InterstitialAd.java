/*
 * Stand-in for the ads SDK (no network): an interstitial is loaded once loadAd is called;
 * showing it tells the listener at once that it was closed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Whether an ad is loaded and can be shown. */
	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded ad; it is closed at once. */
	public void show() {
		loaded = false;
		if (listener != null)
			listener.onAdClosed();
	}
}
