/*
 * Stand-in for the ads SDK (no network): the listener an ad tells of its events.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}

	public void onAdClicked() {
	}

	public void onAdImpression() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
