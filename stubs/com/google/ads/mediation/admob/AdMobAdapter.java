// Stand-in for the ad SDK's mediation adapter: only named as the key of the request's network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
	private AdMobAdapter() {
	}
}
