/*
 * Robolectric tests that play PelvaVanView through ZGameActivity. start writes the options, builds
 * a ClickSoundPlayer whose pool the tests inspect, launches the activity and lets the looper run.
 * touch, click and the undo button feed input, and board snapshots every cell's colour so states
 * before and after moves, undo, restart and new games can be compared.
 */
package com.weltedor.pelvavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.flood.ui.ClickSoundPlayer;
import app.flood.ui.ColorTile;
import app.flood.ui.IconButton;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import pelvavan.ui.DesignConfig;
import pelvavan.ui.DrawableIds;
import res.SoundIds;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Values of the STYLE option; with FLOOD, flooded cells take their colour's filled tile, and
	 * with VIRUS they show tile0.
	 */
	static final int VIRUS = 0, FLOOD = 1;

	PelvaVanView view;
	ShadowSoundPool sounds;

	static SharedPreferences options() {
		// Mode 0 is MODE_PRIVATE, as the activities use for this file, so tests read what the game
		// saves.
		return RuntimeEnvironment.getApplication().getSharedPreferences(DesignConfig.optionPrefsName, 0);
	}

	/** Saves the options, loads the sounds as the main menu does, and opens a game on a 16 x 16 board. */
	void start(int level, int style, int animation) throws Exception {
		// commit writes synchronously, so the activity built next reads these values; a 16 x 16
		// grid with start cell 0 puts the start in a corner, with cells 1 and 16 as its only
		// neighbours.
		options().edit().putInt("LEVEL", level).putInt("STYLE", style).putInt("ANIM", animation)
				.putInt("GRID", 16).putInt("START", 0).commit();
		// The instance itself is dropped; soundPool reads the static pool it fills.
		new ClickSoundPlayer(RuntimeEnvironment.getApplication());
		sounds = soundPool();
		view = Robolectric.buildActivity(ZGameActivity.class).setup().get().gameView;
		// Advances the looper clock so the new game's posted and delayed work has run before any
		// assertion.
		ScreensTest.idle(1200);
	}

	/** The pool of the last ClickSoundPlayer made, which every playSound plays through. */
	static ShadowSoundPool soundPool() throws Exception {
		Field pool = ClickSoundPlayer.class.getDeclaredField("pool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(null));
	}

	/** Touches the colour button that floods with this colour (1 to 5). */
	void touch(int colour) {
		IconButton button = new IconButton[] {null, view.colorButton1, view.colorButton2, view.colorButton3,
				view.colorButton4, view.colorButton5}[colour];
		// Both down and up are sent, as a finger would, then the short idle lets any posted work
		// run.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ScreensTest.idle(20);
	}

	/** Clicks the shown button of this layout that carries the listener. */
	static void click(ViewGroup layout, View.OnClickListener listener) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			// Only shown children count, so a hidden button with the same listener is passed over;
			// with no match the test fails.
			if (child.isShown() && shadowOf(child).getOnClickListener() == listener) {
				child.performClick();
				ScreensTest.idle(20);
				return;
			}
		}
		fail("no button");
	}

	int[] board() {
		// Flooded cells read colour 0, as the checks on cells 0 and 1 show, so a snapshot
		// separates flooded from unflooded cells.
		int[] colours = new int[view.gridDim * view.gridDim];
		for (int i = 0; i < colours.length; i++)
			colours[i] = view.cells[i].colorIndex;
		return colours;
	}

	/** A colour of a cell next to the flooded area. */
	int adjacentColour() {
		int[] colours = board();
		// Tries the four index neighbours of each flooded cell and returns the first nonzero
		// colour, zero marking flooded cells.
		for (Object filled : view.filledCells) {
			int index = ((ColorTile) filled).index;
			for (int next : new int[] {index + 1, index - 1, index + view.gridDim, index - view.gridDim})
				if (next >= 0 && next < colours.length && colours[next] != 0)
					return colours[next];
		}
		throw new AssertionError("no colour next to the area");
	}

	static int background(View tile) {
		return shadowOf(tile.getBackground()).getCreatedFromResId();
	}

	@Test
	public void boardIsGeneratedWithTheOptionsAndTheSolversLimit() throws Exception {
		start(0, VIRUS, 0);
		assertEquals(16, view.gridDim);
		assertEquals(0, view.startCell);
		assertEquals(0, view.cells[0].colorIndex);
		assertEquals(0, view.moveCount);
		// Level 0 allows two moves beyond the solver's answer.
		assertEquals(view.answer.size() + 2, view.totalMoves);
		Set<Integer> colours = new HashSet<>();
		// Cells 1 to 255 leave out the start cell, whose colour is 0.
		for (int colour : Arrays.copyOfRange(board(), 1, 256))
			colours.add(colour);
		assertEquals(Set.of(1, 2, 3, 4, 5), colours);
	}

	@Test
	public void tilesRandomizedOneAfterAnotherTakeAllFiveColours() throws Exception {
		start(1, VIRUS, 0);
		Set<Integer> colours = new HashSet<>();
		for (int i = 0; i < view.gridDim * view.gridDim; i++) {
			view.cells[i].randomizeColor();
			colours.add(view.cells[i].colorIndex);
		}
		assertEquals(Set.of(1, 2, 3, 4, 5), colours);
	}

	@Test
	public void colourButtonFloodsAndAColourTouchingNoFloodedCellCostsNoMove() throws Exception {
		start(1, VIRUS, 0);
		int near = view.cells[1].colorIndex;
		// far steps up from 1 past the colours of cells 1 and 16, so it touches no flooded cell.
		int far = 1;
		while (far == near || far == view.cells[16].colorIndex)
			far++;
		touch(far);
		assertEquals(0, view.moveCount);
		assertEquals(1, view.filledCells.size());

		// near is cell 1's colour, so cell 1 joins the area and reads 0.
		touch(near);
		assertEquals(1, view.moveCount);
		assertEquals(0, view.cells[1].colorIndex);
		assertTrue(view.filledCells.size() > 1);
	}

	@Test
	public void undoGivesBackEachMoveInTurnAndWithNoMovePlaysTheWrongSound() throws Exception {
		start(1, VIRUS, 0);
		int[] initial = board();
		touch(adjacentColour());
		int[] afterFirst = board();
		touch(adjacentColour());

		view.undoButton.performClick();
		assertArrayEquals(afterFirst, board());
		assertEquals(1, view.moveCount);
		view.undoButton.performClick();
		assertArrayEquals(initial, board());
		assertEquals(0, view.moveCount);
		assertEquals(1, view.filledCells.size());

		// clearPlayed drops earlier plays, so the check sees only this third undo, made with no
		// move left.
		sounds.clearPlayed();
		view.undoButton.performClick();
		assertTrue(sounds.wasResourcePlayed(SoundIds.wrongSound));
		assertEquals(0, view.moveCount);
	}

	@Test
	public void restartGoesBackToTheSameBoardAndNewGameMakesAnother() throws Exception {
		start(1, VIRUS, 0);
		int[] initial = board();
		touch(adjacentColour());
		click(view.boardLayout, view.restartListener);
		assertArrayEquals(initial, board());
		assertEquals(0, view.moveCount);

		click(view.boardLayout, view.newGameListener);
		ScreensTest.idle(1200);
		assertFalse(Arrays.equals(initial, board()));
		assertEquals(0, view.moveCount);
		assertEquals(1, view.filledCells.size());
	}

	@Test
	public void hintReplaysTheAnswerAndRefusesAWrongColour() throws Exception {
		start(1, VIRUS, 0);
		click(view.boardLayout, view.hintListener);
		// The hint fills the palette with the answer's colours in order and animates the first
		// tile.
		assertTrue(view.replaying);
		for (int i = 0; i < view.answer.size(); i++)
			assertEquals(view.answer.get(i), view.paletteTiles[i].colorIndex);
		assertFalse(shadowOf(view.paletteTiles[0]).getAnimations().isEmpty());

		int first = (Integer) view.answer.get(0);
		// first % 5 + 1 is always another colour from 1 to 5, e.g. 5 gives 1 and 3 gives 4, so
		// this touch is refused.
		touch(first % 5 + 1);
		assertEquals(0, view.moveCount);

		touch(first);
		assertFalse(shadowOf(view.paletteTiles[1]).getAnimations().isEmpty());
		for (int i = 1; i < view.answer.size(); i++)
			touch((Integer) view.answer.get(i));
		assertTrue(view.isBoardSolved());
		// Playing the whole answer solves the board, ends the replay and shows the solved
		// feedback.
		assertFalse(view.replaying);
		assertEquals(View.VISIBLE, view.flashImage.getVisibility());
		assertEquals(DrawableIds.feedbackSolved, background(view.flashImage));
	}

	@Test
	public void boardFloodedWithinTheLimitIsWonScoredAndOkStartsANewBoard() throws Exception {
		start(0, VIRUS, 0);
		int[] initial = board();
		for (Object colour : view.answer)
			touch((Integer) colour);
		// Easy: 2 points, and 2 for each of the two extra moves left over.
		int expected = view.answer.size() < 3 ? 2 : 6;
		// The score is also saved under SCORE, and the result panel on the board shows the level's
		// 2 points, the leftover points and the total.
		assertEquals(expected, view.score);
		assertEquals(expected, options().getInt("SCORE", 0));
		assertEquals(view.boardLayout, view.resultPanel.getParent());
		assertEquals(2, view.bonusDisplay.value);
		assertEquals(expected - 2, view.timeBonusDisplay.value);
		assertEquals(expected, view.scoreDisplay.value);

		// The panel's own new-game button removes it, clears gameWon and deals a new board.
		click(view.resultPanel, view.newGameListener);
		ScreensTest.idle(1500);
		assertNull(view.resultPanel.getParent());
		assertFalse(view.gameWon);
		assertFalse(Arrays.equals(initial, board()));
	}

	@Test
	public void reachingTheLimitFirstLosesAddsTryPointsAndItsButtonStartsANewBoard() throws Exception {
		// Level 3 adds no extra moves, so the limit equals the answer's length.
		start(3, VIRUS, 0);
		// Cycling all five colours always reaches one beside the area, so moves are spent until
		// gameWon turns true, which the checks below show also happens on this unsolved end.
		for (int colour = 1; !view.gameWon; colour = colour % 5 + 1)
			touch(colour);
		assertFalse(view.isBoardSolved());
		assertEquals(view.totalMoves, view.moveCount);
		assertEquals(View.VISIBLE, view.flashImage.getVisibility());
		assertEquals(2, view.score);
		assertEquals(2, options().getInt("SCORE", 0));

		view.feedbackButton.performClick();
		ScreensTest.idle(1200);
		assertFalse(view.gameWon);
		assertEquals(0, view.moveCount);
		assertEquals(View.INVISIBLE, view.flashImage.getVisibility());
	}

	@Test
	public void moveLimitIsTheSolversCountPlusTheLevelsExtraMoves() throws Exception {
		start(0, VIRUS, 0);
		int[] extra = {2, 1, 0, 0};
		for (int level = 0; level < 4; level++) {
			// Setting level directly then dealing a new board shows the limit is recomputed per
			// game.
			view.level = level;
			click(view.boardLayout, view.newGameListener);
			ScreensTest.idle(1200);
			assertEquals(view.answer.size() + extra[level], view.totalMoves);
		}
	}

	@Test
	public void scoreGrowsByTheLevelsPointsAndMovesLeftOver() throws Exception {
		start(1, VIRUS, 0);
		int[][] pointsAndPerMove = {{2, 2}, {4, 4}, {8, 10}, {16, 20}};
		// Five moves are left over; at level 2, for instance, 100 + 8 + 5 * 10 = 158.
		view.totalMoves = 25;
		view.moveCount = 20;
		for (int level = 0; level < 4; level++) {
			view.level = level;
			view.score = 100;
			view.computeScore();
			assertEquals(100 + pointsAndPerMove[level][0] + 5 * pointsAndPerMove[level][1], view.score);
		}
		// An answer of fewer than three moves gives no points for moves left over.
		view.answer.subList(2, view.answer.size()).clear();
		view.score = 100;
		view.computeScore();
		// Level is still 3 from the loop, so only its 16 points count: 100 + 16 = 116.
		assertEquals(116, view.score);
	}

	@Test
	public void soundOptionOffSilencesTheGame() throws Exception {
		options().edit().putBoolean("SOUND", false).commit();
		start(1, VIRUS, 0);
		touch(adjacentColour());
		view.undoButton.performClick();
		// The second undo finds no move, the case that plays the wrong sound when sound is on.
		view.undoButton.performClick();
		assertEquals(0, view.moveCount);
		assertFalse(sounds.wasResourcePlayed(SoundIds.moveSound));
		assertFalse(sounds.wasResourcePlayed(SoundIds.wrongSound));
	}

	@Test
	public void colourStyleAndAnimationOptionsDecideHowFloodedTilesAreDrawn() throws Exception {
		start(1, VIRUS, 0);
		// Cell 1's own colour floods it, here in VIRUS style without animation.
		touch(view.cells[1].colorIndex);
		assertEquals(DrawableIds.tile0, background(view.cells[1]));
		assertTrue(shadowOf(view.cells[1]).getAnimations().isEmpty());

		start(1, FLOOD, 0);
		int colour = view.cells[1].colorIndex;
		touch(colour);
		int[] filled = {0, DrawableIds.filledTile1, DrawableIds.filledTile2, DrawableIds.filledTile3,
				DrawableIds.filledTile4, DrawableIds.filledTile5};
		// With FLOOD style the start cell and the newly flooded cell both show the filled tile of
		// the colour just played.
		assertEquals(filled[colour], background(view.cells[0]));
		assertEquals(filled[colour], background(view.cells[1]));

		start(1, VIRUS, 1);
		touch(view.cells[1].colorIndex);
		// Animation option 1 animates the flooded tile, which still shows tile0.
		assertFalse(shadowOf(view.cells[1]).getAnimations().isEmpty());
		assertEquals(DrawableIds.tile0, background(view.cells[1]));
	}

	@Test
	public void buttonThatClicksOnTouchDownIsReleasedByTheUp() throws Exception {
		start(0, VIRUS, 0);
		IconButton undo = view.undoButton;
		// With performClickOnDown the down event alone clicks undo, which with no move plays the
		// wrong sound.
		undo.performClickOnDown = true;
		undo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(sounds.wasResourcePlayed(SoundIds.wrongSound));
		undo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		undo.setState(true);
		assertEquals(undo.normalBackground, background(undo));
	}

	@Test
	public void digitDisplaysHoldTheirDigitsAndEachColourShowsItsOwnTile() throws Exception {
		start(1, VIRUS, 0);
		// Expected sizes truncate the scaled design size to int, 60 * scale wide and 85 * scale
		// high.
		for (Bitmap digit : view.movesDisplay.digitBitmaps)
			assertEquals((int) (60 * view.scale), digit.getWidth());
		for (Bitmap digit : view.scoreDisplay.digitBitmaps)
			assertEquals((int) (85 * view.scale), digit.getHeight());
		Set<Integer> tiles = new HashSet<>();
		// Colours 0 to 5 must each give a different background, six in all.
		for (int colour = 0; colour <= 5; colour++) {
			view.cells[1].setColor(colour);
			view.cells[1].updateBackground();
			tiles.add(background(view.cells[1]));
		}
		assertEquals(6, tiles.size());
	}
}
