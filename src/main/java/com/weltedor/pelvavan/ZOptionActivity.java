package com.weltedor.pelvavan;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import pelvavan.ui.DesignConfig;

/**
 * Options screen activity. It stores OptionView's choices under the keys that the views'
 * getOption read.
 */
public class ZOptionActivity extends Activity {

	/**
	 * True when a running game opened this screen (for a result), so Exit can return to it.
	 */
	public boolean resumed = false;
	OptionView optionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// OptionView reads resumed while it builds its Exit button.
		resumed = getCallingActivity() != null;
		optionView = new OptionView(this);
		setContentView(optionView);
	}

	SharedPreferences.Editor optionEditor() {
		return getSharedPreferences(DesignConfig.optionPrefsName, MODE_PRIVATE).edit();
	}

	public void saveSound() {
		optionEditor().putBoolean("SOUND", optionView.soundOn).apply();
	}

	public void saveVibration() {
		optionEditor().putBoolean("VIBRATION", optionView.vibrationOn).apply();
	}

	public void saveAnim() {
		optionEditor().putInt("ANIM", optionView.animation).apply();
	}

	public void saveStyle() {
		optionEditor().putInt("STYLE", optionView.style).apply();
	}

	public void saveStart() {
		optionEditor().putInt("START", optionView.startPosition).apply();
	}

	public void saveGrid() {
		optionEditor().putInt("GRID", optionView.gridSize).apply();
	}

	public void saveLevel() {
		optionEditor().putInt("LEVEL", optionView.level).apply();
	}

	/**
	 * Closes the app through the view's ExitHandler. No ad is shown: the ad SDK stand-in has only
	 * the banner.
	 */
	public void exitWithAd() {
		optionView.exitHandler.sendEmptyMessage(0);
	}
}
