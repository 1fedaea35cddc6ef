// Stand-in for the ad SDK's banner view: it serves no ad, so the listener never hears of a loaded one.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	/**
	 * No ad network is reached: the request is dropped and no listener callback follows.
	 */
	public void loadAd(AdRequest request) {
	}
}
