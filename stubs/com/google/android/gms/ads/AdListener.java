/*
 * Stand-in for the ads SDK (no network): the listener an ad tells of its events, under the
 * SDK's obfuscated method names; a() is the ad closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void a() {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}

	public void e() {
	}

	public void f() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
