package com.weltedor.pelvavan;

import android.app.Activity;
import android.os.Bundle;

import pelvavan.ui.SplashView;

/**
 * Launcher activity. SplashView fades the logo in, then opens the main menu and finishes this one.
 */
public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new SplashView(this));
	}
}
