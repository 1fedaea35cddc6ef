/*
 * Robolectric tests of moving between screens: splash to menu, menu to options, options to a new
 * game, and a running game to its options and back. Activities are built by hand, intents are read
 * off the shadows of the activities that started them, and results are delivered with
 * receiveResult, so each step of the activity stack is checked in turn. GameTest shares the static
 * helpers.
 */
package com.weltedor.pelvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import app.flood.ui.IconButton;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import pelvavan.ui.MainMenuView;
import res.SoundIds;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static void idle(long millis) {
		// Runs the main looper's tasks due within the given time, advancing its clock, so delayed
		// UI work runs without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String nextStarted(Activity activity) {
		// Takes the next started intent off the shadow's queue, so each call sees a later start.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** An options screen opened by the game for a result, as ZGameActivity.openOptions does. */
	static ZOptionActivity optionsFrom(ZGameActivity game) {
		ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		ActivityController<ZOptionActivity> controller = Robolectric.buildActivity(ZOptionActivity.class, request.intent);
		// The calling activity is set before setup, since onCreate reads it to set resumed and the
		// view builds its Exit button from that.
		shadowOf(controller.get()).setCallingActivity(game.getComponentName());
		return controller.setup().get();
	}

	@Test
	public void startsFromSplashIntoMainMenu() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Three seconds covers the splash fade, after which the menu is started and the splash
		// finishes.
		idle(3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ZPelvavanActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		ZPelvavanActivity menu = Robolectric.buildActivity(ZPelvavanActivity.class, next).setup().get();
		ViewGroup content = menu.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof MainMenuView);
	}

	@Test
	public void menuFollowsTheSoundOptionOpensOptionsAndHomeClosesTheApp() throws Exception {
		GameTest.options().edit().putBoolean("SOUND", false).commit();
		ZPelvavanActivity menu = Robolectric.buildActivity(ZPelvavanActivity.class).setup().get();
		menu.menuView.optionsButton.performClick();
		// With SOUND off the options button plays no click sound yet still opens the options.
		assertFalse(GameTest.soundPool().wasResourcePlayed(SoundIds.clickSound));
		assertEquals(ZOptionActivity.class.getName(), nextStarted(menu));
		assertFalse(menu.isFinishing());

		menu.menuView.homeButton.performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void optionsChosenAreSavedAndReadByTheNextGame() {
		ZOptionActivity options = Robolectric.buildActivity(ZOptionActivity.class).setup().get();
		// One toggle click turns sound off and grid choice 0 gives a 16 x 16 board; the idle lets
		// the spinners' selection callbacks save.
		options.optionView.soundToggle.performClick();
		options.optionView.levelSpinner.setSelection(3);
		options.optionView.gridSpinner.setSelection(0);
		idle(100);

		PelvaVanView game = Robolectric.buildActivity(ZGameActivity.class).setup().get().gameView;
		assertFalse(game.soundEnabled);
		assertEquals(3, game.level);
		assertEquals(16, game.gridDim);
	}

	@Test
	public void startShowsToastOpensGameAndEndsOptions() {
		ZOptionActivity options = Robolectric.buildActivity(ZOptionActivity.class).setup().get();
		options.optionView.startListener.onClick(null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Loading"));
		idle(200);
		assertEquals(ZGameActivity.class.getName(), nextStarted(options));
		assertTrue(options.isFinishing());
		// 10 is ZGameActivity.RESULT_NEW_GAME, the result that closes a game which opened these
		// options.
		assertEquals(10, shadowOf(options).getResultCode());
	}

	@Test
	public void exitFromGameOpensOptionsWhoseExitReturnsAndStartReplaces() {
		// With accessibility on, the spinners report their stored choices when first shown.
		shadowOf((AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
		ZGameActivity game = Robolectric.buildActivity(ZGameActivity.class).setup().get();
		idle(1200);
		game.gameView.exitListener.onClick(null);
		ZOptionActivity options = optionsFrom(game);
		idle(100);
		// Opened for a result, the options know a game is running and show Exit switched on.
		assertTrue(options.resumed);
		assertEquals(IconButton.STATE_ON, options.optionView.exitButton.getState());

		options.optionView.exitButton.performClick();
		assertTrue(options.isFinishing());
		shadowOf(game).receiveResult(options.getIntent(), shadowOf(options).getResultCode(), null);
		// Exit's result is not RESULT_NEW_GAME, so the game stays open.
		assertFalse(game.isFinishing());

		game.gameView.exitListener.onClick(null);
		options = optionsFrom(game);
		options.optionView.levelSpinner.setSelection(3);
		idle(100);
		// After the level changes, Exit is expected to be switched off.
		assertEquals(IconButton.STATE_OFF, options.optionView.exitButton.getState());
		options.optionView.startListener.onClick(null);
		idle(200);
		assertEquals(ZGameActivity.class.getName(), nextStarted(options));
		shadowOf(game).receiveResult(options.getIntent(), shadowOf(options).getResultCode(), null);
		// Start's result reaches the game, which then finishes and leaves the new game in its
		// place.
		assertTrue(game.isFinishing());
	}
}
