package com.weltedor.pelvavan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import pelvavan.ui.DesignConfig;

/**
 * Game activity showing PelvaVanView.
 */
public class ZGameActivity extends Activity {

	/**
	 * OptionView's Start sets this result after it has opened a new game.
	 */
	static final int RESULT_NEW_GAME = 10;

	PelvaVanView gameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameView = new PelvaVanView(this);
		setContentView(gameView);
	}

	public void saveScore() {
		getSharedPreferences(DesignConfig.optionPrefsName, MODE_PRIVATE).edit().putInt("SCORE", gameView.score).apply();
	}

	/**
	 * Opens the options for a result, which tells ZOptionActivity that a game is running.
	 */
	public void openOptions() {
		startActivityForResult(new Intent(this, ZOptionActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The options screen already started the new game, so this one closes.
		if (resultCode == RESULT_NEW_GAME)
			finish();
	}
}
