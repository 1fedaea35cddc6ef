package com.weltedor.pelvavan;

import android.app.Activity;
import android.os.Bundle;

import pelvavan.ui.MainMenuView;

/**
 * Main menu activity; MainMenuView opens the options and web screens from here.
 */
public class ZPelvavanActivity extends Activity {

	MainMenuView menuView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menuView = new MainMenuView(this);
		setContentView(menuView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The options screen may have changed SOUND or VIBRATION while the menu was hidden.
		menuView.getOption();
	}

	/**
	 * Home button: closes the app and frees the loaded sounds.
	 */
	public void exitApp() {
		MainMenuView.soundManager.releasePool();
		finish();
	}
}
