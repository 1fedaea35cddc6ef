// Stand-in for the ad SDK's listener: callbacks that the banner would report; the stand-in never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
