/*
 * Runs a flood-fill color puzzle on Android, laying out every view in fixed design units times a
 * screen scale inside one AbsoluteLayout: a grid of ColorTile cells, a solution palette, counters,
 * buttons and a banner. Boards are built through chained Handler delays (RedrawHandler or
 * ResetHandler, then GenerateHandler), which randomize the colors, ask the native CJNI solver for
 * a solution and set the move budget from it. Each color press goes through applyColor, which
 * grows the flooded area from the start cell breadth-first, records the move for undo and hands
 * drawing and the end-of-game check to MoveHandler. The cell lists, moveCount, the replaying flag
 * and newlyFilled, which acts as a busy flag, are shared by all these paths.
 */
package com.weltedor.pelvavan;

import app.flood.ui.BigDigitDisplay;
import app.flood.ui.ClickSoundPlayer;
import app.flood.ui.ColorTile;
import app.flood.ui.DigitDisplay;
import app.flood.ui.IconButton;
import app.flood.ui.ToastHelper;

import pelvavan.ui.AnimationIds;
import pelvavan.ui.DesignConfig;
import pelvavan.ui.DrawableIds;
import pelvavan.ui.MainMenuView;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.weltedor.jni.CJNI;

import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Game view: builds the layout and UI components, runs the flood fill,
 * the scoring, the banner ad and the sound effects.
 */
public class PelvaVanView extends LinearLayout {
	
	/**
	 * Placed in the banner area; onAdLoaded hides it once a banner has loaded over it.
	 */
	public ImageView logoImage;
	/**
	 * Multiplier from design units to pixels, set by getScale; every position and size below is a
	 * design value times scale, truncated to int.
	 */
	double scale = 1.0;	// Screen scale
	boolean useSmartBanner = false;
	
	ImageView				flashImage;			// Feedback image shown after a game
	Animation				flashAnimation;		// Animation of the feedback image
	/**
	 * Design-unit y of the grid area; setGrid adds boardLeft to its scaled value, so the grid sits
	 * as far below this line as it is inset from the left edge.
	 */
	int 					boardTop = 840;		// Start position of the playing grid
	/**
	 * Cell index i maps to x = i % gridDim and y = i / gridDim. It must not exceed maxGridSize
	 * (24), the size the cell and color arrays are built for.
	 */
	int						gridDim = 24;		// Size of side of the game grid 
	/**
	 * Holds up to paletteSize (50) tiles, one per solution move; setGrid places only the first 31
	 * on screen.
	 */
	ColorTile[]				paletteTiles = new ColorTile[50];	// Palette showing the solution sequence
	AbsoluteLayout 			boardLayout;		// Define the board layout 
	AbsoluteLayout			resultPanel;		// Panel shown when a level is solved
	
	DigitDisplay			movesDisplay;		// Display the moves
	DigitDisplay			totalDisplay;		// Display the allowed moves
	DigitDisplay			totalScoreDisplay;	// Display the total score
	
	BigDigitDisplay			bonusDisplay;
	BigDigitDisplay			timeBonusDisplay;
	BigDigitDisplay			scoreDisplay;

	public AdView			adView = null;
	
	public boolean soundEnabled = true;			// Sound option
	public boolean vibrationEnabled = true;		// Vibration option
	public int gridSize = 20;					// Grid size option
	public int level = 1;						// Level of game
	public int score = 0;						// Total score of game
	public int animStyle = 1;					// Style of animation in game 
	public int startMode = 2;					// 0: top left, 1: top right, else random
	public int style = DesignConfig.styleVirus;
	
	// === Getting Screen ===
	int viewWidth;
	int viewHeight;

	int shortSide;
	int longSide;
	
	/**
	 * Also indexes answer and paletteTiles during a replay, where it points at the next solution
	 * move.
	 */
	int moveCount;				// Moves made on the current board
	public int margin   = 80;
	
	int	maxGridSize = 24;
	int	paletteSize = 50;
	/**
	 * Board tiles in row-major order, index = x + y * gridDim; setGrid creates only the first
	 * gridDim * gridDim entries.
	 */
	ColorTile[] cells = new ColorTile[maxGridSize * maxGridSize];
	
	/* 
	 *	Triggers the board generation 10ms later.
	 */	
	public RedrawHandler redrawHandler = new RedrawHandler();
	/**
	 * Used by setGrid: scheduleRedraw posts message 0 after 10 ms, and handleMessage hands off to
	 * generateHandler, which waits another 100 ms before the first board is built.
	 */
	public class RedrawHandler extends Handler {	
		
		public void scheduleRedraw() {
			sendEmptyMessageDelayed(0, 10);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Drops any other queued message 0, so several schedule calls lead to one run; the
			// other handlers below use the same pattern.
			removeMessages(0);
			generateHandler.scheduleGenerate();
		}
	}
	
	/**
	 * Undo button: restores the cells of the last move from the move history.
	 */
	public View.OnClickListener undoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// Don't do anything when board is finished
			if (gameWon == true)
				return;
			// Don't do anything when touch is disabled
			if (touchEnabled == false)
				return;
			
			// We can't undo while a fill is running
			if (newlyFilled.size() > 0)
				return;
			
			// Clears the color MoveHandler last painted with, so recolorTiles would now pick
			// filledTile0 for the flooded area.
			currentColor = 0;
			
			int moves = moveHistory.size();
			
			if (moves > 0) {
				if (soundEnabled)
					ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_CLICK);
				
				// Entry format: previous color followed by the indexes of the filled cells
				String moveString = (String)moveHistory.get(moves - 1);
				StringTokenizer strTok = new StringTokenizer(moveString, ",");
				int color = Integer.parseInt(strTok.nextToken());
				
				int index = 0;
				while (strTok.hasMoreTokens()) {
					index = Integer.parseInt(strTok.nextToken());
					cells[index].setColor(color);
					cells[index].updateBackground();
					filledCells.remove(cells[index]);
				}
				
				moveCount--;
				updateDisplays();

				// Remove this move
				moveHistory.remove(moves - 1);
			} else {
				if (soundEnabled) {
					ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_WRONG);
				}
			}
			// In the FLOOD style the flooded tiles left after undo are redrawn with the
			// plain filled background.
			if (style == DesignConfig.styleFlood) {
				for (int i = 0; i < filledCells.size(); i++) {
					((ColorTile) filledCells.get(i)).setBackgroundResource(DrawableIds.filledTile0);
				}
			}
			// Re-highlights the solution move at the lowered moveCount; an undo with an empty
			// history also reaches this point.
			if (replaying) {
				hintHandlerInstance.scheduleHint();
			}
		}
	};
	
	/**
	 * Seeded from the clock; initBoard reseeds it on every draw, and showFeedback and the random
	 * start cell also draw from it.
	 */
	Random random = new Random(System.currentTimeMillis());
	
	/**
	 * True while resultPanel is attached; showResultPanel and hideResultPanel test and flip it so
	 * the panel is added and removed once, and restart, newGame and restartLevel defer to
	 * hideResultPanel while it is set.
	 */
	public boolean menuOpen = false;
	/**
	 * Passing 0 matches none of hideResultPanel's actions, so the panel just animates away.
	 */
	public View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hide the result panel without a follow-up action
			hideResultPanel(0);
		}
	}; 
	
	/**
	 *  ============== Hint click ========================
	 */
	public View.OnClickListener hintListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ignored during the reset delay and while a replay already runs; otherwise restart
			// begins a replay of the solver's answer.
			if (touchEnabled == false) 
				return;
			
			if (replaying == true)
				return;
			
			if (soundEnabled)
				ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_CLICK);
			
			restart();
		}
	};
	
	/* 
	 * ------------ Restart ---------------------
	 */
	public View.OnClickListener restartListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			if (touchEnabled == false) 
				return;

			if (newlyFilled.size() > 0)
				return;
			
			if (soundEnabled)
				ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_CLICK);
			
			// Rewinds the same board to its starting colors; no new board is generated.
			restartLevel();
		}
	};
	
	/****************
	 * New Game click
	 */
	public View.OnClickListener newGameListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			if (touchEnabled == false) 
				return;
			
			if (newlyFilled.size() > 0)
				return;
			
			if (soundEnabled)
				ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_CLICK);
			
			// Requests a fresh board through ResetHandler and GenerateHandler.
			newGame();
		}
	};
	
	public ResetHandler resetHandler = new ResetHandler();

	public GenerateHandler generateHandler = new GenerateHandler(); 

	/**
	 * While true, the color buttons accept only answer.get(moveCount), checkGameEnd skips scoring,
	 * and HintHandler highlights the next palette tile.
	 */
	boolean		replaying = false;					// Replaying the solution

	/**
	 * Indexed [x][y], the transpose of the cells order; it is rewritten from solutionColors
	 * whenever a board is loaded or rewound.
	 */
	int[][]		boardColors = new int[maxGridSize][maxGridSize];		// Current board colors (board[x][y])
	/**
	 * Keeps the start cell's random color too, because initBoard fills it before setting that cell
	 * to 0; the solver receives this array, and resetToStart restores the cells from it.
	 */
	int[][]		solutionColors = new int[maxGridSize][maxGridSize];	// Colors of the generated board (sol[x][y])
	int 		startCell = 0;						// Index of the start tile
	
	/**
	 * Re-enables input 1000 ms after ResetHandler disabled it, so touches stay blocked for about a
	 * second after a reset, well past the 100 ms generation delay.
	 */
	public class EnableHandler extends Handler {
		public void scheduleEnable() {
			sendEmptyMessageDelayed(0, 1000);
		}
		@Override
		public void handleMessage(Message message) {
			removeMessages(0);
			touchEnabled = true;
		}
	}
	
	ArrayList filledCells   = new ArrayList();		// Cells belonging to the flooded area
	ArrayList frontier      = new ArrayList();		// Cells added in the last expansion step
	ArrayList pendingCells  = new ArrayList();		// Neighbours found with the chosen color
	/**
	 * Non-empty from applyColor until MoveHandler's redraw clears it; undo, restart, new game and
	 * the color buttons all refuse input while it has entries.
	 */
	ArrayList newlyFilled   = new ArrayList();		// Cells filled by the current move
	/**
	 * One string per counted move: the chosen color, then the index of each cell the move flooded,
	 * comma separated; undo pops from the end.
	 */
	ArrayList moveHistory   = new ArrayList();
	
	int 	lastColor = 0;							// Last chosen color
	int 	totalMoves = 0;							// Allowed moves
	
	ArrayList spareCells = new ArrayList();
	ArrayList spareMoves = new ArrayList();
	ArrayList spareColors = new ArrayList();
	/**
	 * Solution colors as Integer, one per move, copied from solver.getAnswer in generateBoard.
	 */
	ArrayList answer = new ArrayList();				// Solution from the solver
 	public FillHandler fillHandlerInstance = new FillHandler();
	
	/**
	 * Commits whatever is in pendingCells to the flooded area as color 0, then reruns applyColor
	 * with lastColor, which floods further and records a move if any cell joins.
	 */
	public class FillHandler extends Handler {	
		@Override
		public void handleMessage(Message message) {
			removeMessages(0);
			if (pendingCells.size() > 0) {
				for (int i = 0; i < pendingCells.size(); i++) {
					ColorTile	tile = (ColorTile) pendingCells.get(i);
					tile.setColor(0);
					filledCells.add(tile);
					newlyFilled.add(tile);
				}
				pendingCells.clear();
				applyColor(lastColor);
			}
		}
	}
	
	/*
	 * Checks the four neighbours of the tile at x, y.
	 */
	private void checkNeighbours(int curX, int curY, int color) {
		
		// Left, right, up, down in that order; out-of-range neighbours are skipped in
		// collectIfSameColor, so edge and corner cells need no special case.
		collectIfSameColor(curX - 1, curY, color);
		collectIfSameColor(curX + 1, curY, color);
		collectIfSameColor(curX, curY - 1, color);
		collectIfSameColor(curX, curY + 1, color);	
	}
 	
 	private void collectIfSameColor(int x, int y, int color) {
		
		if (isInBounds(x, y) == false)
			return;
		
		// Row-major index; e.g. with gridDim 20, x 5 and y 2 give 45.
		int index = x + y * gridDim;
		
		// Flooded cells carry color 0, so with a chosen color of 1 to 5 they are never collected
		// again; the contains check stops a cell reached from two flooded neighbours from being
		// added twice in one pass.
		if (cells[index].colorIndex == color) {
			// Without duplicates
			if (pendingCells.contains(cells[index]) == false)
				pendingCells.add(cells[index]);
		}
	}

	private boolean isInBounds(int x, int y) {
		if (x < 0)
			return false;
		if (x >= gridDim)
			return false;
		if (y < 0) 
			return false;
		if (y >= gridDim) 
			return false;
		return true;
	}
	
	/**
	 * Sets the move budget for a freshly generated board from the solver's count plus the level
	 * slack from adjustTotal; e.g. a count of 18 at level 0 gives 20 allowed moves.
	 */
	private void loadLevel() {	
		spareCells.clear();
		spareMoves.clear();		
		moveHistory.clear();
		
		newlyFilled.clear();
		totalMoves = 0;	
		totalMoves = solver.getCount();
		
		adjustTotal();
		
		updateDisplays();							//	Moves, Total
	}
 	
 	/**
 	 * Gathers every same-color neighbour of the flooded area into pendingCells, then lets
 	 * expandFrontier grow the area layer by layer. On its first round expandFrontier finds
 	 * frontier empty, so it commits that first layer itself, and the commit loop below then sees
 	 * an empty pendingCells.
 	 */
 	private void floodFill(int color) {
 		
 		newlyFilled.clear();
 		frontier.clear();
 			
 	        for (int index = 0; index < filledCells.size(); index++) {
 	        	ColorTile tile = (ColorTile) filledCells.get(index);
 	        	checkNeighbours(tile.index % gridDim, tile.index / gridDim, color);
 	        }
 	       	
 			if (pendingCells.size() > 0) {
 				expandFrontier(color);
 				
	 			for (int index = 0; index < pendingCells.size(); index++) {
	 				ColorTile tile = (ColorTile) pendingCells.get(index);
	 				tile.setColor(0);
	 				filledCells.add(tile);
	 				frontier.add(tile);
	 				newlyFilled.add(tile);
	 			}
	 			pendingCells.clear();
 			}
 	}
 	
 	/**
 	 * Breadth-first growth: each round checks the neighbours of the cells added last round, sets
 	 * the found cells to 0 and adds them to filledCells, frontier and newlyFilled, and stops on
 	 * the first round that finds nothing. Cells turned to 0 no longer match color, so the loop
 	 * ends once the connected region of that color is used up.
 	 */
 	private void expandFrontier(int color) {
 		while (true) {
 	       for (int index = 0; index < frontier.size(); index++) {
 	        	ColorTile	tile = (ColorTile) frontier.get(index);
 	        	checkNeighbours(tile.index % gridDim, tile.index / gridDim, color);
 	        }
 	       // Cleared before the found cells are added, so the next round scans only the newest
 	       // layer.
 	       frontier.clear();
 	           	
 			if (pendingCells.size() > 0) {
 	 			for (int i = 0; i < pendingCells.size(); i++) {
 	 				ColorTile tile = (ColorTile) pendingCells.get(i);
 	 				tile.setColor(0);
 	 				filledCells.add(tile);
 	 				frontier.add(tile);
 	 				newlyFilled.add(tile);
 	 			}
 	 			pendingCells.clear();
 	 		} else {
 	 			break;
 	 		}
 		}
 	}
	
 	/**
 	 * Performs one player move. A color that floods nothing leaves moveCount, moveHistory and the
 	 * displays untouched, so it costs no move; otherwise the move is recorded for undo and
 	 * MoveHandler is scheduled to draw it and check for the end of the game.
 	 */
 	private void applyColor(int color) {
 		lastColor = color;
 		newlyFilled.clear();
 		
 		floodFill(color);
 		if (newlyFilled.size() > 0) {	
 			// Store the move for undo: color followed by the filled cell indexes
 			String moveString = Integer.toString(color);
 			for (int i = 0; i < newlyFilled.size(); i++) {
 				moveString = moveString + "," + Integer.toString(((ColorTile) newlyFilled.get(i)).index);
 			}
 			moveHistory.add(moveString);
 			moveCount++;
 			updateDisplays();
 			moveHandlerInstance.scheduleMove();
 			
 			// During a replay the hint moves on to the next solution move, now at the raised
 			// moveCount.
 			if (replaying == true) {
 	 			hintHandlerInstance.scheduleHint();
 			}
 		} 
 	}
	
	/**
	 * Set by computeScore and shown by showResultPanel, together with timeBonus below.
	 */
	int bonusPoints = 0;
	int timeBonus = 0;
	
	/**
	 * The constructor casts its Context to this type, so the view has to be created by that
	 * activity.
	 */
	public ZGameActivity activity;
	public Context context;
	
	public View.OnClickListener exitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (soundEnabled) {
				ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_CLICK);
			}
			activity.openOptions();
			return;
		}
	}; 
	
	/**
	 * Order matters: setScreen builds boardLayout, which setInit and the banner code add to;
	 * getOption must run before setInit, which reads gridSize, level and score; and the solver
	 * exists before setGrid's delayed generation can reach it.
	 */
	public PelvaVanView(Context context) {
		super(context);
		
		// Set this view to the center
		setGravity(Gravity.CENTER);
		activity = (ZGameActivity) context;
		
		this.context = context;
		this.setScreen(context);
		
		// === Get option settings ===
		getOption();
		
		// Create the solver
		solver = new CJNI();
		solver.createEngine();
		
		// The toast stays up until generateBoard cancels it.
		ToastHelper.showToast(getContext(), " Generating map ... \n Please wait ...",
				Toast.LENGTH_LONG);
		
		setInit(context);
		
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		
		// The banner goes into its own LinearLayout at the top-left of boardLayout, added after
		// the logo so it draws over it; this branch sizes it to the scaled design width and 225
		// design units high.
		if (useSmartBanner == false) {

			adView = new AdView(activity);
			adView.setAdSize(AdSize.BANNER);
	    	adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    	adView.setAdListener(adListener);
	    	
			// Request for ad
			Bundle extraBundle = new Bundle();
			// Network extras passed to the AdMob adapter, capping the ad content rating at "T".
			extraBundle.putString("max_ad_content_rating","T");
			AdRequest req = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extraBundle).build();
			adView.loadAd(req);
			layout.addView(adView, new LinearLayout.LayoutParams((int)(DesignConfig.designWidth * scale),  (int)(scale * 225)));
			boardLayout.addView(layout, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));

		} else {
			
			adView = new AdView(activity);
			adView.setAdSize(AdSize.SMART_BANNER);
	    	adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			
			adView.setAdListener(adListener);
			
			// Request for ad
			Bundle extraBundle = new Bundle();
			extraBundle.putString("max_ad_content_rating","T");
			
			AdRequest req = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extraBundle).build();
			adView.loadAd(req);
			layout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT));
			
			boardLayout.addView(layout, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
		}
	}
	
	/**
	 * As an instance field initializer it runs before the constructor body, so it is already set
	 * when the constructor hands it to the AdView.
	 */
	AdListener adListener = new AdListener() {
		
		@Override
		public void onAdClosed() {

		}

		@Override
		public void onAdLoaded() {
			// Hide the logo once the banner covers it
			logoImage.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onAdOpened() {
			
		}
	};
	
	/**
	 * Its null initializer runs before the constructor body, so it does not overwrite the CJNI
	 * created there.
	 */
	CJNI solver = null;
	
	/**
	 * Set by getScale when the width ratio is the smaller one; setScreen then makes boardLayout as
	 * wide as the view.
	 */
	boolean fitWidth = false;
	boolean fitHeight = false;
	
	/**
	 * Applies color 2. Only ACTION_DOWN counts, so one press is one move; returning false in every
	 * case leaves the event to the button's own touch handling. The four listeners below do the
	 * same for colors 3, 1, 5 and 4.
	 */
	public View.OnTouchListener colorTouch2 = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				return false;
			}
			
			if (gameWon == true) {
				return false;
			} else if (touchEnabled == false) {
				return false;
			}
			
			if (newlyFilled.size() > 0)
				return false;
			
			// While replaying only the next color of the solution is accepted
			if (replaying == true) {
				// answer.get(moveCount) is the next move of the solution; any other color plays
				// the wrong sound and is ignored.
				int nextColor = ((Integer) answer.get(moveCount)).intValue();
				if (nextColor != 2) {
					if (soundEnabled)
						ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_WRONG);
					return false;
				}
			}
			
			// Stops the hint animation on every palette tile before the move.
			for (int i = 0; i < paletteSize; i++)
				paletteTiles[i].clearAnimation();
			applyColor(2);
			
			return false;
		}
	};
	
	public View.OnTouchListener colorTouch3 = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				return false;
			}
			
			if (gameWon == true) {
				return false;
			} else if (touchEnabled == false) {
				return false;
			}
			
			if (newlyFilled.size() > 0)
				return false;
			
			if (replaying == true) {
				int nextColor = ((Integer) answer.get(moveCount)).intValue();
				if (nextColor != 3) {
					if (soundEnabled)
						ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_WRONG);
					return false;
				}
			}
			
			for (int i = 0; i < paletteSize; i++)
				paletteTiles[i].clearAnimation();
			applyColor(3);
			
			return false;
		}
	};
	
	public View.OnTouchListener colorTouch1 = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				return false;
			}
			
			if (gameWon == true) {
				return false;
			} else if (touchEnabled == false) {
				return false;
			}
			
			if (newlyFilled.size() > 0)
				return false;
			
			if (replaying == true) {
				int nextColor = ((Integer) answer.get(moveCount)).intValue();
				if (nextColor != 1) {
					if (soundEnabled)
						ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_WRONG);
					return false;
				}
			}
			
			for (int i = 0; i < paletteSize; i++)
				paletteTiles[i].clearAnimation();
			
			applyColor(1);
			return false;
		}
	};

	public View.OnTouchListener colorTouch5 = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				return false;
			}
			
			if (gameWon == true) {
				return false;
			} else if (touchEnabled == false) {
				return false;
			}
			
			if (newlyFilled.size() > 0)
				return false;
			
			if (replaying == true) {
				int nextColor = ((Integer) answer.get(moveCount)).intValue();
				if (nextColor != 5) {
					if (soundEnabled)
						ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_WRONG);
					return false;
				}
			}
			
			for (int i = 0; i < paletteSize; i++)
				paletteTiles[i].clearAnimation();
			
			applyColor(5);
			return false;
		}
	};
	
	public View.OnTouchListener colorTouch4 = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				return false;
			}
			
			if (gameWon == true) {
				return false;
			} else if (touchEnabled == false) {
				return false;
			}
			
			if (newlyFilled.size() > 0)
				return false;
			
			if (replaying == true) {
				int nextColor = ((Integer) answer.get(moveCount)).intValue();
				if (nextColor != 4) {
					if (soundEnabled)
						ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_WRONG);
					return false;
				}
			}
			
			for (int i = 0; i < paletteSize; i++)
				paletteTiles[i].clearAnimation();
			
			applyColor(4);
			return false;
		}
	};
	
	/**
	 * Builds a random board: clears the move state, colors every cell at random in a shuffled
	 * order, mirrors each color into boardColors and solutionColors, then picks the start cell,
	 * marks it flooded with color 0 and plays the start animation.
	 */
	private void initBoard() {
		// Cancel any pending painting on the board
		moveHandlerInstance.cancelMove();
		
		filledCells.clear();
		pendingCells.clear();
		newlyFilled.clear();
		
		moveCount = 0;
		updateDisplays();
		
		ArrayList unvisited = new ArrayList();
		
		for (int i = 0; i < gridDim * gridDim; i++) {
			unvisited.add(i);
		}
		
		// Give every cell a random color, visiting the cells in random order
		while (unvisited.size() >= 1) {
			// Reseeds from the clock on each pass and discards one draw before taking the index
			// that is used.
			random.setSeed(System.currentTimeMillis());
			random.nextInt(unvisited.size());
			int unvisitedIdx = random.nextInt(unvisited.size());
			int cellIndex = (Integer) unvisited.get(unvisitedIdx);
			
			cells[cellIndex].randomizeColor();
			// Removing by position means each index is picked once, so the loop runs exactly
			// gridDim * gridDim times.
			unvisited.remove(unvisitedIdx);
			
			int x = cellIndex % gridDim;
			int y = cellIndex / gridDim;
			
			boardColors[x][y] = cells[cellIndex].colorIndex;
			solutionColors[x][y] = boardColors[x][y];
		}
		
		// startMode 0 starts at the top-left cell (index 0), 1 at the last cell of the top row
		// (gridDim - 1, e.g. 19 on a 20 grid), any other value at a random cell.
		if (startMode == 0) {
			startCell = 0;
		} else if (startMode == 1) {
			startCell = gridDim - 1;
		} else {
			startCell = random.nextInt(gridDim * gridDim);
		}
		
		// solutionColors still holds this cell's random color; only the tile is set to 0.
		cells[startCell].setColor(0);
		cells[startCell].updateBackground();
		filledCells.add(cells[startCell]);
		
		// Animation of the start tile
		Animation anim = AnimationUtils.loadAnimation(context, AnimationIds.startTileAnim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
		
		cells[startCell].bringToFront();
		cells[startCell].startAnimation(anim);
	}
	
	/*
	 * Generates a new board and lets the solver solve it.
	 */
	private void generateBoard() {
		// Full generation path: clear the move state and palette, build a random board, ask the
		// native solver for a solution, set the move budget, then repaint every cell from
		// solutionColors and flood the start cell.
		filledCells.clear();  
		pendingCells.clear();
		newlyFilled.clear();
		moveHistory.clear();
		
		for (int i = 0; i < paletteSize; i++) {
			paletteTiles[i].setColor(0);
			paletteTiles[i].updateBackground();
		}
		
		initBoard();
		
        // Flattened row-major copy for the solver, board[x + y * gridDim].
        int [] board = new int[gridDim*gridDim];
        
        for (int y = 0; y < gridDim; y++) {
        	for (int x = 0; x < gridDim; x++) {
        		board[x + y * gridDim] = solutionColors[x][y];
        	}
        }
        
        // The last argument depends on the level
        if (level == 0) {
        	// Levels 0 to 5 each pass a different last argument, all with 1000 as the fourth; any
        	// other level makes no setBoard call before getAnswer.
        	solver.setBoard(gridDim, startCell, board, 1000, 1.0);
        }
        if (level == 1) {
        	solver.setBoard(gridDim, startCell, board, 1000, 1.5);
        }
        if (level == 2) {
        	solver.setBoard(gridDim, startCell, board, 1000, 2.0);
        }
        if (level == 3) {
        	solver.setBoard(gridDim, startCell, board, 1000, 2.5);
        }
        if (level == 4) {
        	solver.setBoard(gridDim, startCell, board, 1000, 3.0);
        }
        if (level == 5) {
        	solver.setBoard(gridDim, startCell, board, 1000, 4.0);
        }
        int [] tmpAnswer = solver.getAnswer();
        
        // Solve again with other parameters when the answer is very short
        if (tmpAnswer.length < 3) {
            // An answer of fewer than 3 moves is replaced by a second call with 100 and 1.0, whose
            // result is used whatever its length.
            solver.setBoard(gridDim, startCell, board, 100, 1.0);
            tmpAnswer = solver.getAnswer();
        }
        
		answer.clear();
		for (int idx = 0; idx < tmpAnswer.length; idx++) {
			answer.add(tmpAnswer[idx]);
		}
		
		// loadLevel reads solver.getCount() for the move budget, so it has to follow the solver
		// calls.
		loadLevel();
		
		// Copy solution board color back into the board
		for (int x = 0; x < gridDim; x++) {
			for (int y = 0; y < gridDim; y++) {
				boardColors[x][y] = solutionColors[x][y];
				cells[y * gridDim + x].colorIndex = solutionColors[x][y];
				cells[y * gridDim + x].updateBackground(); 
			}
		}
		
		// The loop above gave the start cell back its random color; it is set to 0 again here,
		// leaving the grid in its playable starting state.
		filledCells.clear();
		cells[startCell].colorIndex = 0;
		cells[startCell].updateBackground();
		filledCells.add(cells[startCell]);
		
		newlyFilled.clear();
		// Closes the "Generating map" toast shown by the constructor or newGame.
		ToastHelper.cancelToast();
	}
	
	/**
	 * Fills the palette with the solution, one tile per move, so it relies on the answer fitting
	 * in paletteSize (50) tiles; then rewinds the board with resetToStart and schedules the hint
	 * for move 0.
	 */
	private void startReplay() {
		replaying = true;
		
		for (int i = 0; i < paletteSize; i++) {
			paletteTiles[i].setColor(0);
			paletteTiles[i].updateBackground();
		}
		
		// Show the solution in the palette
		for (int i = 0; i < answer.size(); i++) {
			int color = (Integer) answer.get(i);
			paletteTiles[i].setColor(color);
			paletteTiles[i].updateBackground();
		}
		
		resetToStart();
		hintHandlerInstance.scheduleHint();
	}
	
	/**
	 * Adds slack to the solver's move count: 2 at level 0, 1 at level 1, none at other levels.
	 */
	private void adjustTotal() {
		if (level == 0)
			totalMoves = totalMoves + 2;
		
		if (level == 1)
			totalMoves = totalMoves + 1;
	}
	
	/**
	 * Awards a win: a fixed bonus by level plus a bonus per spare move. E.g. level 2 with 20
	 * allowed moves and 17 used gives 3 spare moves, timeBonus 30 and bonusPoints 8, so score
	 * grows by 38. Levels outside 0 to 3 keep the previous bonusPoints and timeBonus.
	 */
	public void computeScore() {
		int spareScore = totalMoves - moveCount;
		
		if (level == 0) {
			bonusPoints = 2;
			timeBonus = spareScore * 2;
		}
		
		if (level == 1) {
			bonusPoints = 4;
			timeBonus = spareScore * 4;
		}
		
		if (level == 2) {
			bonusPoints = 8;
			timeBonus = spareScore * 10;
		}
		
		if (level == 3) {
			bonusPoints = 16;
			timeBonus = spareScore * 20;
		}
	
		// Boards the solver answered in fewer than 3 moves earn no spare-move bonus.
		if (answer.size() < 3) 
			timeBonus = 0;
		
		score = score +  bonusPoints + timeBonus;
		
		updateScoreDisplay();
		// Hands the new total to the activity's saveScore.
		activity.saveScore();
	}
	
	/**
	 * Points after running out of moves: 1 at levels 0 and 1, 2 at levels 2 and 3, 0 otherwise;
	 * the toast says "point" only when exactly 1 is gained.
	 */
	public void showGainedPoints() {
		int points = 0;
		if (level == 0)
			points = 1;
		if (level == 1)
			points = 1;
		if (level == 2)
			points = 2;
		if (level == 3)
			points = 2;
		
		score += points;
		
		if (points == 1) {
			ToastHelper.showToast(getContext(), " Oops !!!\n Gained " + points + " Try point !", Toast.LENGTH_SHORT);
		} else {
			ToastHelper.showToast(getContext(), " Oops !!!\n Gained " + points + " Try points !", Toast.LENGTH_SHORT);
		}
		
		updateScoreDisplay();
		activity.saveScore();
	}
	
	public void updateMenuHeight() {
		margin = (int)(scale * 80);
	}
	
	public void updateDisplays() {
		movesDisplay.setValue(moveCount);
		totalDisplay.setValue(totalMoves);
	}
	
	public void updateScoreDisplay() {
		totalScoreDisplay.setValue(score);
	}
	
	/**
	 * First step of a new game: after 10 ms it blanks every cell to color 0, ends any replay,
	 * clears the palette, blocks touch for EnableHandler's 1000 ms and schedules GenerateHandler
	 * for 100 ms later.
	 */
	public class ResetHandler extends Handler {
		public void scheduleReset() {
			sendEmptyMessageDelayed(0, 10);
		}
		@Override
		public void handleMessage(Message msg) {
			removeMessages(0);
			
			for (int y = 0; y < gridDim; y++) {
				for (int x = 0; x < gridDim; x++) {
					cells[x + y * gridDim].colorIndex = 0;
					cells[x + y * gridDim].updateBackground();
				}
			}
			
			replaying = false;
			
			for (int i = 0; i < paletteSize; i++) {
				paletteTiles[i].clearAnimation();
				paletteTiles[i].setColor(0);
				paletteTiles[i].updateBackground();
			}
			
			// Block input for a while
			touchEnabled = false;
			
			enableHandlerInstance.scheduleEnable();
			generateHandler.scheduleGenerate();
			
		}
	}
	
	/**
	 * Runs generateBoard 100 ms after scheduleGenerate; reached from RedrawHandler at startup and
	 * from ResetHandler on a new game.
	 */
	public class GenerateHandler extends Handler {
		public void scheduleGenerate() {
			sendEmptyMessageDelayed(0, 100);
		}
		@Override
		public void handleMessage(Message msg) {
			removeMessages(0);
			generateBoard();
		}
	}
	
	public MoveHandler moveHandlerInstance = new MoveHandler();
	boolean touchEnabled = true;
	public EnableHandler enableHandlerInstance = new EnableHandler();
	public HintHandler hintHandlerInstance = new HintHandler();
	int		previousColor;
	int 	currentColor;
	boolean gameWon = false;
	/**
	 * Draws the result of a move and then checks for the end of the game. scheduleMove plays the
	 * move sound, shifts currentColor into previousColor before taking lastColor, and posts with a
	 * 1 ms delay, so the drawing runs on a later pass of the message loop.
	 */
	public class MoveHandler extends Handler {
		public void scheduleMove() {
			if (soundEnabled) {
				ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_MOVE);
			}
			previousColor = currentColor;
			currentColor = lastColor;
			sendEmptyMessageDelayed(0, 1);
		}
		
		public void cancelMove() {
			removeMessages(0);
		}
		
		@Override
		public void handleMessage(Message msg) {
			removeMessages(0);
			
			// In the VIRUS style only the tiles of this move are redrawn; otherwise every
			// flooded tile gets the background for currentColor.
			if (style == DesignConfig.styleVirus) {
				
				if (animStyle == 0) {
					for (int i = 0; i < newlyFilled.size(); i++) {
						((ColorTile) newlyFilled.get(i)).updateBackground();
					}
				} else {
					if (animStyle >= 4)
						return;
					for (int i = 0; i < newlyFilled.size(); i++) {
						((ColorTile) newlyFilled.get(i)).startHide(animStyle);
					}
				}
			} else {
				if (animStyle == 0) {
					for (int i = 0; i < filledCells.size(); i++) {
						// Colors 1 to 5 pick filledTile1 to filledTile5; 0 or any other value
						// keeps filledTile0. recolorTiles uses the same mapping.
						int colorID = DrawableIds.filledTile0;
						switch (currentColor) {
							case 1 :
								colorID = DrawableIds.filledTile1;
								break;
							case 2 :
								colorID = DrawableIds.filledTile2;
								break;
							case 3 :
								colorID = DrawableIds.filledTile3;
								break;
							case 4 :
								colorID = DrawableIds.filledTile4;
								break;
							case 5 :
								colorID = DrawableIds.filledTile5;
								break;
						}
						((ColorTile) filledCells.get(i)).setBackgroundResource(colorID);
					}
				} else {
					if (animStyle >= 4)
						return;
					for (int i = 0; i < filledCells.size(); i++) {
						((ColorTile) filledCells.get(i)).startShow(animStyle, currentColor);
					}
				}
			}
			
			// Clearing newlyFilled here reopens the input held off by the busy checks since
			// applyColor.
			newlyFilled.clear();
			checkGameEnd();
			
		}
	}
	
	/**
	 * Checks whether the game has ended (solved or out of moves).
	 */
	public boolean checkGameEnd() {
		// Do not check win or loss while replaying
		if (replaying == false) {
			// Outside a replay, a board with every cell at 0 is a win, and otherwise moveCount
			// reaching totalMoves is a loss; both set gameWon, which blocks further color presses
			// and undo.
			if (isBoardSolved()) {
				gameWon = true;
				undoButton.setState(false);
				
				if (soundEnabled) {
					ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_SOLVED);
				}
				
				// adShown lets scoring and the result panel run at most once until newGame resets
				// it.
				if (adShown == false) {
					adShown = true;
					computeScore();
					showResultPanel();
				}
				
				return true;
			}
			else if (moveCount >= totalMoves) {
				// Out of moves
				gameWon = true;
				undoButton.setState(false);
				
				if (soundEnabled) {
					ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_FAILED);
				}
				showFeedback(0);
				showGainedPoints();
				
				return true;
			}
		}
		
		// Reached only while replaying, or when the board is unsolved with moves left; in that
		// second case a nonzero cell always exists, so it returns false.
		for (int i = 0; i < gridDim * gridDim; i++) {
			if (cells[i].colorIndex != 0) {
				return false;
			}
		}
		
		// A replay that clears the board ends replay mode, empties the palette and shows the
		// solved image.
		if (replaying == true) {	
			replaying = false;
			for (int i = 0; i < paletteSize; i++) {
				paletteTiles[i].clearAnimation();
				paletteTiles[i].setColor(0);
				paletteTiles[i].updateBackground();
			}
			
			showFeedback(4);
		}
		
		if (soundEnabled)
			ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_SOLVED);
		
		return true;
	}
	
	public void hideFeedback() {
		// Only acts while the feedback image is visible; feedbackButton is hidden together with it.
		if (flashImage.isShown()) {
			flashImage.setVisibility(View.INVISIBLE);
			feedbackButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Hides the result panel, then runs the pending action
	 * (1: new game, 2: restart level, 3: replay).
	 */
	public void hideResultPanel(final int pendingAction) {
		// Does nothing unless the panel is open. menuOpen is cleared before the animation, so when
		// the chosen action runs at its end, newGame, restartLevel or restart no longer see the
		// panel as open and go ahead instead of calling back here.
		if (menuOpen == false)
			return;
		
		menuOpen = false;
		
		Animation anim = AnimationUtils.loadAnimation(context, AnimationIds.panelHideAnim);
		// Keeps the hidden end state drawn until the panel is removed from boardLayout.
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				// Detach the result panel from the layout
				boardLayout.removeView(resultPanel);
				
				if (pendingAction == 1)
					newGame();
				if (pendingAction == 2)
					restartLevel();
				if (pendingAction == 3)
					restart();
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
		
		});
		
		resultPanel.startAnimation(anim);
	}
	
	/**
	 * Shows the feedback image: 4 for a solved replay, otherwise a random failure image.
	 */
	public void showFeedback(int type) {
		feedbackButton.setVisibility(View.VISIBLE);
		
		if (type == 4) {
			flashImage.setBackgroundResource(DrawableIds.feedbackSolved);
		} else {
			// nextInt(4) yields 0 to 3; 3 falls to the default image.
			switch (random.nextInt(4)) {
				case 0 : 
					flashImage.setBackgroundResource(DrawableIds.feedbackFail1);
					break;
				case 1 :
					flashImage.setBackgroundResource(DrawableIds.feedbackFail2);
					break;
				case 2 : 
					flashImage.setBackgroundResource(DrawableIds.feedbackFail3);
					break;
				default :
					flashImage.setBackgroundResource(DrawableIds.feedbackFail4);
					break;
			}
		}
		
		flashImage.setVisibility(View.VISIBLE);
		flashImage.bringToFront();
		flashImage.startAnimation(flashAnimation);
	}
	boolean adShown = false;
	
	/**
	 * Each of the three displays is removed and re-added with a width of digit * 60 design units,
	 * digit being the number of decimal digits of its value; e.g. a score of 12345 gives 5 digits
	 * and 300 design units.
	 */
	public void showResultPanel() {
		if (menuOpen == true) {
			return;
		}
		menuOpen = true;
		
		int menuLeft = (int)(scale * 890);
		int digitHeight = (int)(scale * 85);
				
		resultPanel.removeView(bonusDisplay);
		
		int digit = 1;
		if (bonusPoints > 99) {
			digit = 3;
		} else if (bonusPoints > 9) {
			digit = 2;
		}
		
		bonusDisplay.setDigit(digit);
		bonusDisplay.setValue(bonusPoints);
		
		resultPanel.addView(bonusDisplay, new AbsoluteLayout.LayoutParams((int)(digit * 60 * scale), digitHeight, menuLeft, (int)(scale * 425)));
		
		resultPanel.removeView(timeBonusDisplay);
		
		digit = 1;
		if (timeBonus > 99) {
			digit = 3;
		} else if (timeBonus > 9) {
			digit = 2;
		}
		
		timeBonusDisplay.setDigit(digit);
		timeBonusDisplay.setValue(timeBonus);
		resultPanel.addView(timeBonusDisplay, new AbsoluteLayout.LayoutParams((int)(digit * 60 * scale), digitHeight, menuLeft, (int)(scale * 625)));
		
		resultPanel.removeView(scoreDisplay);
		
		digit = 1;
		if (score > 9999999) {
			digit = 8;
		}else if (score > 999999) {
			digit = 7;
		}else if (score > 99999) {
			digit = 6;
		}else if (score > 9999) {
			digit = 5;
		}else if (score > 999) {
			digit = 4;
		}else if (score > 99) {
			digit = 3;
		}else if (score > 9) {
			digit = 2;
		}
		
		scoreDisplay.setDigit(digit);
		scoreDisplay.setValue(score);
		resultPanel.addView(scoreDisplay, new AbsoluteLayout.LayoutParams((int)(digit * 60 * scale), (int)(scale * 85), (int)(scale * 890), (int)(scale * 825)));

		// The panel covers the board area from design y 840, the same value as boardTop.
		boardLayout.addView(resultPanel, new AbsoluteLayout.LayoutParams((int)(DesignConfig.designWidth * scale), (int)(scale * 1440), 0, (int)(scale * 840)));
		resultPanel.bringToFront();
		
		Animation anim = AnimationUtils.loadAnimation(context, AnimationIds.panelShowAnim);
		anim.setFillAfter(true);
		
		resultPanel.startAnimation(anim);
	}
	
	/**
	 * Builds the feedback image, its animation and the button shown with it; setInit calls it
	 * last, so these views are added after, and drawn above, the board views.
	 */
	public void createButtons() {
		
		feedbackButton = new IconButton(context);
		feedbackButton.configureNormalAndPressed(DrawableIds.okButton, DrawableIds.okButtonPressed);
		// feedbackButton starts a new game; it appears with the feedback image after a loss or a
		// solved replay.
		feedbackButton.setOnClickListener(newGameListener);
		boardLayout.addView(feedbackButton, new AbsoluteLayout.LayoutParams((int)(scale * 280), (int)(scale * 280), (int)(scale * 580), (int)(scale * 1850)));
		feedbackButton.setVisibility(View.INVISIBLE);
		
		flashImage = new ImageView(context);
		flashImage.setBackgroundResource(DrawableIds.feedbackFail1);
		boardLayout.addView(flashImage, new AbsoluteLayout.LayoutParams((int)(scale * 350), (int)(scale * 350), (int)(scale * 545), (int)(scale * 1380)));
		flashImage.setVisibility(View.INVISIBLE);
		
		flashAnimation = AnimationUtils.loadAnimation(context, AnimationIds.flashAnim);
	}
	
	/**
	 * A board is solved when every cell carries 0, the flooded color.
	 */
	public boolean isBoardSolved() {
		for (int i = 0; i < gridDim * gridDim; i++) {
			if (cells[i].colorIndex != 0)
				return false;
		}
		return true;
	}
	
	/**
	 * Starts a replay of the solution on the current board; with the panel open it hides it first
	 * and runs again from the animation end as action 3.
	 */
	public void restart() {
		if (menuOpen == true) {
			hideResultPanel(3);
			return;
		}
		
		gameWon = false;
		undoButton.setState(true);
		hideFeedback();
		startReplay();
	}
	
	/**
	 * Reloads the banner, clears the win state and counters, and starts the ResetHandler chain
	 * that builds a new board.
	 */
	public void newGame() {
		if (menuOpen == true) {
			hideResultPanel(1);
			return;
		}
		
		// Reload the banner
		Bundle extraBundle = new Bundle();
		extraBundle.putString("max_ad_content_rating","T");
		AdRequest req = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extraBundle).build();
		adView.loadAd(req);
		
		adShown = false;
		
		gameWon = false;
		undoButton.setState(true);
		hideFeedback();
		movesDisplay.setValue(0);
		totalDisplay.setValue(0);
		
		ToastHelper.showToast(getContext(), " Generating map ... \n Please wait ...", Toast.LENGTH_SHORT);
		
		resetHandler.scheduleReset();
	}
	
	/**
	 * Leaves replay mode, clears the palette and rewinds the current board, so moveHistory and
	 * moveCount start over.
	 */
	public void restartLevel() {
		if (menuOpen == true) {
			hideResultPanel(2);
			return;
		}
		
		gameWon = false;
		undoButton.setState(true);
		hideFeedback();
		replaying = false;
		
		for (int i = 0; i < paletteSize; i++) {
			paletteTiles[i].clearAnimation();
			paletteTiles[i].setColor(0);
			paletteTiles[i].updateBackground();
		}
		
		resetToStart();
	}
	
	/**
	 * Rebuilds the starting position of the current board from solutionColors, then floods only
	 * the start cell again, with the same start animation as initBoard.
	 */
	public void resetToStart() {
		filledCells.clear();
		pendingCells.clear();
		newlyFilled.clear();
		moveHistory.clear();
		
		gameWon = false;
		moveCount = 0;
		updateDisplays();

		for (int x = 0; x < gridDim; x++) {
			for (int y = 0; y < gridDim; y++) {
				boardColors[x][y] = solutionColors[x][y]; 
				cells[y * gridDim + x].colorIndex = solutionColors[x][y];
				cells[y * gridDim + x].updateBackground();
			}
		}
		
		Animation anim = AnimationUtils.loadAnimation(context, AnimationIds.startTileAnim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}	
		});
		
		cells[startCell].colorIndex = 0;
		cells[startCell].updateBackground();
		filledCells.add(cells[startCell]);
		cells[startCell].bringToFront();
		cells[startCell].startAnimation(anim);
	}
	
	IconButton undoButton;
	
	/**
	 * Repaints the flooded area from currentColor in the FLOOD style, or with filledTile0
	 * otherwise; it reads filledCells, so it reflects the last committed move.
	 */
	public void recolorTiles() {
		
		if (style == DesignConfig.styleFlood) {
			for (int i = 0; i < filledCells.size(); i++) {
				int colorID = DrawableIds.filledTile0;
				switch (currentColor) {
					case 1 :
						colorID = DrawableIds.filledTile1;
						break;
					case 2 :
						colorID = DrawableIds.filledTile2;
						break;
					case 3 :
						colorID = DrawableIds.filledTile3;
						break;
					case 4 :
						colorID = DrawableIds.filledTile4;
						break;
					case 5 :
						colorID = DrawableIds.filledTile5;
						break;
				}
				((ColorTile) filledCells.get(i)).setBackgroundResource(colorID);
			}
		} else {
			for (int i = 0; i < filledCells.size(); i++) {
				((ColorTile) filledCells.get(i)).setBackgroundResource(DrawableIds.filledTile0);
			}
		}
	}
	
	/**
	 * Animates the palette tile of the next solution move.
	 */
	public class HintHandler extends Handler {
		public void scheduleHint() {
			sendEmptyMessageDelayed(0, 10);
		}
		
		@Override
		public void handleMessage(Message msg) {
			removeMessages(0);
			
			// An empty palette tile means no solution move is stored at this index, or the palette
			// was cleared, so nothing is highlighted.
			if (paletteTiles[moveCount].colorIndex == 0)
				return;
			
			Animation anim = AnimationUtils.loadAnimation(context, AnimationIds.hintAnim);
			
			// Clean up before showing the tile
			for (int i = 0; i < paletteSize; i++)
				paletteTiles[i].clearAnimation();
			paletteTiles[moveCount].bringToFront();
			paletteTiles[moveCount].startAnimation(anim);
		}
	}
	
	/**
	 * Works in portrait terms: the shorter display side is the width, the longer side plus the
	 * navigation bar height is the height. The smaller of the two design ratios wins, so the whole
	 * design fits; e.g. ratios 0.5 and 0.6 give scale 0.5 with fitWidth set.
	 */
	public void getScale() {
		DisplayMetrics dm =  new DisplayMetrics();
		((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		
		if (w < h) {
			shortSide = w;
			longSide  = h;
		} else {
			shortSide = h;
			longSide  = w;
		}
		
		viewWidth = shortSide;
		viewHeight = longSide + getSoftMenuHeight();
		
		double widthScale = viewWidth * 1.0 / DesignConfig.designWidth;
		double heightScale = viewHeight * 1.0 / DesignConfig.designHeight;	
		
		// Scale everything in UI by the smaller ratio
		if (widthScale <= heightScale) {
			scale = widthScale;
			fitWidth = true;
			useSmartBanner = false;
		} else {
			scale = heightScale;
		}
	}
	
	/**
	 * Get the height of the navigation bar
	 * @return soft menu height
	 */
	private int getSoftMenuHeight() {
		Resources resource = getResources();
		int resourceId = resource.getIdentifier("navigation_bar_height", "dimen", "android");
		// A resource id of 0 means the system defines no such dimension, and the height counts as
		// 0.
		return resourceId > 0 ? resource.getDimensionPixelSize(resourceId) : 0;
	}
	
	/**
	 * Must run before setInit, which reads gridSize, level and score; gridDim and gridSize both
	 * take the GRID value, default 20.
	 */
	public void getOption() {
		// Get the option information
		SharedPreferences optionSetting = getContext().getSharedPreferences(DesignConfig.optionPrefsName, Context.MODE_PRIVATE);
		soundEnabled 		= optionSetting.getBoolean("SOUND", true);
		vibrationEnabled	= optionSetting.getBoolean("VIBRATION", true);
		gridDim = gridSize	= optionSetting.getInt("GRID", 20);
		level 				= optionSetting.getInt("LEVEL", 1);
		animStyle 			= optionSetting.getInt("ANIM", 1);
		startMode			= optionSetting.getInt("START", 2);
		
		style		= optionSetting.getInt("STYLE", DesignConfig.styleVirus);
		score = optionSetting.getInt("SCORE", 0);
	}
	
	/**
	 * Centers the scaled design in the view; e.g. a 1080 px wide view and a 1000 px wide board
	 * give offsetX 40. getScale has to run first.
	 */
	public void getScreen() {
        int boardWidth  = (int)(scale * DesignConfig.designWidth);
        int boardHeight = (int)(scale * DesignConfig.designHeight); 
        
        // Center the board on the screen
        offsetX = ((viewWidth - boardWidth) / 2);
        offsetY = ((viewHeight - boardHeight) / 2);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	int offsetX;
	int offsetY;

	/**
	 * Creates the palette and cell tiles, sizing each cell to fit 1400 design units; e.g. scale
	 * 0.75 and dimension 20 give tileSide 1050 / 20 = 52 px after integer division and a 1040 px
	 * board, centered by boardLeft.
	 */
	public void setGrid(int dimension) {
		
        int colorSize	= (int)(scale * 40);
        int colorTop	= (int)(scale * 280);
		
		// Palette tiles; only the first 31 are placed on screen
		for (int i = 0; i < paletteSize; i++) {
			paletteTiles[i] = new ColorTile(this);
			paletteTiles[i].setColor(0);
			
			if (i < 31) {
				// Design x of i * 45 + 30, so tile 30, the last one placed, starts at 1380.
				int colorLeft = (int)(i * 45 + 30);
				colorLeft = (int)(colorLeft * scale);
				
				AbsoluteLayout.LayoutParams layout = new AbsoluteLayout.LayoutParams(colorSize, colorSize, colorLeft, colorTop);
				boardLayout.addView(paletteTiles[i], layout);
			}
		}
		
		gridDim = dimension;
        
        int tileSide = (int)(scale * 1400) / dimension;
        
        int boardLeft = ((int)(DesignConfig.designWidth * scale) - tileSide * dimension) / 2;	
        // This local boardTop hides the field of the same name and adds boardLeft to the field's
        // scaled value.
        int boardTop = (int)(scale * this.boardTop) + boardLeft;
        
        // Black background for the game board
        View temp = new ImageView(context);
        temp.setBackgroundColor(Color.BLACK);
        
        AbsoluteLayout.LayoutParams layoutBoard = new AbsoluteLayout.LayoutParams(tileSide * dimension, tileSide * dimension, boardLeft, boardTop);
        boardLayout.addView(temp, layoutBoard);
        
    	for (int i = 0; i < gridDim * gridDim; i++) {
    		cells[i] = new ColorTile(this);
    		cells[i].index = i;
    		cells[i].colorIndex = 0;
    		cells[i].updateBackground();
    			
    		int x = (i % gridDim);
    		int y = (i / gridDim);
    		
    		AbsoluteLayout.LayoutParams layout = new AbsoluteLayout.LayoutParams(tileSide, tileSide, x * tileSide + boardLeft, y * tileSide + boardTop);
    		boardLayout.addView(cells[i], layout);
        }
    	
    	// The first board is generated from here, through RedrawHandler and GenerateHandler.
    	redrawHandler.scheduleRedraw();
	}
	
	/**
	 * Builds every view on boardLayout in design units times scale, from the top panel, logo and
	 * counters down to the color buttons, then the grid and the result panel; views added later
	 * draw above earlier ones.
	 */
	public void setInit(Context context) {
		
		this.setBackgroundColor(Color.BLACK);
		boardLayout.setBackgroundColor(Color.LTGRAY);
		
		AbsoluteLayout topPanel = new AbsoluteLayout(context);
		topPanel.setBackgroundColor(Color.BLACK);
		boardLayout.addView(topPanel, new AbsoluteLayout.LayoutParams((int)(DesignConfig.designWidth * scale), (int)(scale * 240), 0, 0));
		
		// Put 'logo' on the screen
		logoImage = new ImageView(context);
		logoImage.setBackgroundResource(DrawableIds.logo);
		boardLayout.addView(logoImage, new AbsoluteLayout.LayoutParams((int)(DesignConfig.designWidth * scale), (int)(scale * 210), 0, (int)(scale * 30)));
		
		View temp = new ImageView(context);
		temp.setBackgroundResource(DrawableIds.boardBackground);
		boardLayout.addView(temp, new AbsoluteLayout.LayoutParams((int)(DesignConfig.designWidth * scale), (int)(DesignConfig.designWidth * scale), 0, (int)(boardTop * scale)));
		
		updateMenuHeight();
		
		temp = new ImageView(context);
		temp.setBackgroundResource(DrawableIds.movesSeparator);
		boardLayout.addView(temp, new AbsoluteLayout.LayoutParams((int)(scale * 47), (int)(scale * 75), (int)(scale * 150), (int)(scale * 394)));
		
		int digitHeight = (int)(scale * 85);
		int digitTop = (int)(scale * 390);
		
// === Moves ===
		movesDisplay = new DigitDisplay(context, scale);
		movesDisplay.setDigit(2);
		movesDisplay.setValue(0);
		boardLayout.addView(movesDisplay, new AbsoluteLayout.LayoutParams((int)(scale * 120), digitHeight, (int)(scale * 20), digitTop));
				
		totalDisplay = new DigitDisplay(context, scale);
		totalDisplay.setDigit(2);
		totalDisplay.setValue(0);
		boardLayout.addView(totalDisplay, new AbsoluteLayout.LayoutParams((int)(scale * 120), digitHeight, (int)(scale * 205), digitTop));
		
		totalScoreDisplay = new DigitDisplay(context, scale);
		totalScoreDisplay.setDigit(7);
		totalScoreDisplay.setValue(score);
		boardLayout.addView(totalScoreDisplay, new AbsoluteLayout.LayoutParams((int)(scale * 420), digitHeight, (int)(scale * 1000), digitTop));
		
		int iconSize = (int)(scale * 150);
		int iconTop  = (int)(scale * 360);
		
		temp = new ImageView(context);	
		// Only the even sizes 14 to 24 have an image; any other size leaves this view without a
		// background.
		if (gridSize == 14)
			temp.setBackgroundResource(DrawableIds.gridImage14);
		if (gridSize == 16)
			temp.setBackgroundResource(DrawableIds.gridImage16);
		if (gridSize == 18)
			temp.setBackgroundResource(DrawableIds.gridImage18);
		if (gridSize == 20)
			temp.setBackgroundResource(DrawableIds.gridImage20);
		if (gridSize == 22)
			temp.setBackgroundResource(DrawableIds.gridImage22);
		if (gridSize == 24)
			temp.setBackgroundResource(DrawableIds.gridImage24);
		
		boardLayout.addView(temp, new AbsoluteLayout.LayoutParams(iconSize, iconSize, (int)(scale * 450), iconTop));
		
		temp = new ImageView(context);
		if (level == 0)
			temp.setBackgroundResource(DrawableIds.levelImage0);
		if (level == 1)
			temp.setBackgroundResource(DrawableIds.levelImage1);
		if (level == 2)
			temp.setBackgroundResource(DrawableIds.levelImage2);
		if (level == 3)
			temp.setBackgroundResource(DrawableIds.levelImage3);
		
		boardLayout.addView(temp, new AbsoluteLayout.LayoutParams((int)(scale * 352), iconSize, (int)(scale * 620), iconTop));
		
		// === Color buttons ===
		
		int size 		= (int)(scale * 280);
		// Five color buttons across the bottom at design x 20, 300, 580, 860 and 1140, in the
		// color order 2, 3, 5, 4, 1.
		int y1 = (int)(scale * 2280);
		
		colorButton2 = new IconButton(context);
		colorButton2.configureNormalAndPressed(DrawableIds.colorButton2, DrawableIds.colorButton2Pressed);
		colorButton2.setOnTouchListener(colorTouch2);
		boardLayout.addView(colorButton2, new AbsoluteLayout.LayoutParams(size, size, (int)(scale * 20), y1));
		
		colorButton3 = new IconButton(context);
		colorButton3.configureNormalAndPressed(DrawableIds.colorButton3, DrawableIds.colorButton3Pressed);
		colorButton3.setOnTouchListener(colorTouch3);
		boardLayout.addView(colorButton3, new AbsoluteLayout.LayoutParams(size, size, (int)(scale * 300), y1));

		colorButton5 = new IconButton(context);
		colorButton5.configureNormalAndPressed(DrawableIds.colorButton5, DrawableIds.colorButton5Pressed);
		colorButton5.setOnTouchListener(colorTouch5);
		boardLayout.addView(colorButton5, new AbsoluteLayout.LayoutParams(size, size, (int)(scale * 580), y1));
		
		colorButton4 = new IconButton(context);
		colorButton4.configureNormalAndPressed(DrawableIds.colorButton4, DrawableIds.colorButton4Pressed);
		colorButton4.setOnTouchListener(colorTouch4);
		boardLayout.addView(colorButton4, new AbsoluteLayout.LayoutParams(size, size, (int)(scale * 860), y1));
		
		colorButton1 = new IconButton(context);
		colorButton1.configureNormalAndPressed(DrawableIds.colorButton1, DrawableIds.colorButton1Pressed);
		colorButton1.setOnTouchListener(colorTouch1);
		boardLayout.addView(colorButton1, new AbsoluteLayout.LayoutParams(size, size, (int)(scale * 1140), y1));
		
		// === Small buttons ===
		size = (int)(scale * 256);
		y1 = (int)(scale * 550);
		
		IconButton hint = new IconButton(context);
		hint.configureNormalAndPressed(DrawableIds.hintButton, DrawableIds.hintButtonPressed);
		hint.setOnClickListener(hintListener);
		boardLayout.addView(hint, new AbsoluteLayout.LayoutParams(size, size, (int)(scale * 30), y1));

		IconButton exitButton = new IconButton(context);
		exitButton.configureNormalAndPressed(DrawableIds.exitButtonNormal, DrawableIds.exitButtonPressed);
		exitButton.setOnClickListener(exitListener);
		boardLayout.addView(exitButton, new AbsoluteLayout.LayoutParams(size, size, (int)(scale * 310), y1));
		
		IconButton newGameButton = new IconButton(context);
		newGameButton.configureNormalAndPressed(DrawableIds.newGameButton, DrawableIds.newGameButtonPressed);
		newGameButton.setOnClickListener(newGameListener);
		boardLayout.addView(newGameButton, new AbsoluteLayout.LayoutParams(size, size, (int)(scale * 590), y1));
		
		IconButton restartButton = new IconButton(context);
		restartButton.configureNormalAndPressed(DrawableIds.restartButton, DrawableIds.restartButtonPressed);
		restartButton.setOnClickListener(restartListener);
		boardLayout.addView(restartButton, new AbsoluteLayout.LayoutParams(size, size, (int)(scale * 870), y1));
		
		undoButton = new IconButton(context);
		undoButton.configureAllBackgrounds(DrawableIds.undoButton, DrawableIds.undoButtonPressed, DrawableIds.undoButtonDisabled);
		// It is switched off with setState(false) when a game ends.
		undoButton.setOnClickListener(undoListener);
		boardLayout.addView(undoButton, new AbsoluteLayout.LayoutParams(size, size, (int)(scale * 1150), y1));
		
		// ***************** Game grid ************************
		
		setGrid(gridDim);
		
		// Built here but attached to boardLayout only by showResultPanel.
		resultPanel = new AbsoluteLayout(context);
		resultPanel.setBackgroundResource(DrawableIds.resultPanelBackground);
		
		IconButton ok = new IconButton(context);
		ok.configureNormalAndPressed(DrawableIds.okButton, DrawableIds.okButtonPressed);
		ok.setOnClickListener(newGameListener);
		// Goes through newGameListener; with the panel open, newGame hides it first and starts the
		// new game when the hide animation ends.
		resultPanel.addView(ok, new AbsoluteLayout.LayoutParams((int)(scale * 280), (int)(scale * 280), (int)(scale * 580), (int)(scale * 1050)));
		
		int digitWidth 		= (int)(scale * 120);
		int digitLeft		= (int)(scale * 890);
		
		bonusDisplay = new BigDigitDisplay(context, scale);
		// These digit counts are replaced by showResultPanel, which recomputes them from the
		// values.
		bonusDisplay.setDigit(2);
		bonusDisplay.setValue(0);
		resultPanel.addView(bonusDisplay, new AbsoluteLayout.LayoutParams(digitWidth, digitHeight, digitLeft, (int)(scale * 403)));
		
		timeBonusDisplay = new BigDigitDisplay(context, scale);
		timeBonusDisplay.setDigit(2);
		timeBonusDisplay.setValue(0);
		resultPanel.addView(timeBonusDisplay, new AbsoluteLayout.LayoutParams(digitWidth, digitHeight, digitLeft, (int)(scale * 603)));
		
		scoreDisplay = new BigDigitDisplay(context, scale);
		scoreDisplay.setDigit(8);
		scoreDisplay.setValue(0);
		resultPanel.addView(scoreDisplay, new AbsoluteLayout.LayoutParams((int)(scale * 480), digitHeight, digitLeft, (int)(scale * 803)));
		
		// These buttons are created but not added to the panel
		IconButton ok2 = new IconButton(context);
		ok2.configureNormalAndPressed(DrawableIds.resultExtraButton, DrawableIds.resultExtraButtonPressed);
		
		IconButton ok3 = new IconButton(context);
		ok3.configureNormalAndPressed(DrawableIds.resultSecondButton, DrawableIds.resultSecondButtonPressed);
		
		createButtons();
	}
	
	IconButton 				feedbackButton;
	IconButton 				colorButton2;
	IconButton				colorButton3;
	IconButton 				colorButton5;
	IconButton				colorButton4;
	IconButton				colorButton1;
	
	/**
	 * Computes scale and offsets, then creates boardLayout and adds it to this view at the
	 * centering offsets; the constructor calls it first because every later step adds views to
	 * boardLayout.
	 */
	public void setScreen(Context context) {

		this.getScale();				// Get scale of screen
		this.getScreen();				// Setup the coordinate of screen
		
		// When the width limits the scale the layout takes the full view width, otherwise the
		// scaled design width.
		int layoutWidth = fitWidth ? viewWidth : (int)(DesignConfig.designWidth * scale);
		
		boardLayout = new AbsoluteLayout(context);
		
		AbsoluteLayout.LayoutParams layout = new AbsoluteLayout.LayoutParams(layoutWidth, (int)(DesignConfig.designHeight * scale), offsetX, offsetY);
		addView(boardLayout, layout);
	}
}
