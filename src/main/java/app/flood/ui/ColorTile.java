/*
 * Shows one of six tile drawables chosen by a color number and animates changes between them.
 * startShow stores the new color in pendingColor and first plays a hide step, hideAnim for types 1
 * and 2 or flipBackAnim for type 3. When that step ends in show mode, playAnimation starts the
 * matching pulse, blink or flip-in, and the start of that animation sets the background from
 * pendingColor. startHide plays the same hide step, but in hide mode its end restores the drawable
 * of colorIndex. Only setColor and randomizeColor change colorIndex; pendingColor is read only to
 * pick a drawable.
 */
package app.flood.ui;

import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import java.util.Random;

import pelvavan.ui.AnimationIds;
import pelvavan.ui.DrawableIds;
import com.weltedor.pelvavan.PelvaVanView;

public class ColorTile extends ImageView {

	public static int MODE_HIDE = 0;
	public static int MODE_SHOW = 1;

	PelvaVanView board = null;
	Animation fadeOutAnim;
	Animation blinkAnim;
	Animation hideAnim;
	Animation pulseAnim;
	Flip3DAnimation flipAnim;
	Flip3DAnimation flipBackAnim;
	/**
	 * mode decides what the end of a hide step does: MODE_SHOW chains into the show animation, and
	 * any other value restores colorIndex's drawable.
	 */
	int mode;
	/**
	 * Values 1, 2 and 3 pick pulse, blink and flip; any other value starts no show animation.
	 */
	int animType;
	int animDuration = 200;

	public int tileColor = 0;
	public int colorIndex = 0;
	// Board position (x + y * gridDim), set by PelvaVanView.setGrid.
	public int index = 0;

	public ColorTile(PelvaVanView view) {
		super(view.getContext());
		board = view;

		setBackgroundColor(Color.BLACK);

		pulseAnim = AnimationUtils.loadAnimation(getContext(),
				AnimationIds.tilePulseAnim);

		pulseAnim.setDuration(animDuration);
		// The new drawable is set when the show animation starts, not when it ends, so the tile
		// animates in already showing pendingColor. Numbers other than 1 to 5 fall back to tile0.
		pulseAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				int color = pendingColor;
				int res = DrawableIds.tile0;

				switch (color) {
				case 1:
					res = DrawableIds.tile1;
					break;
				case 2:
					res = DrawableIds.tile2;
					break;
				case 3:
					res = DrawableIds.tile3;
					break;
				case 4:
					res = DrawableIds.tile4;
					break;
				case 5:
					res = DrawableIds.tile5;
					break;
				}

				setBackgroundResource(res);
			}

		});

		fadeOutAnim = AnimationUtils.loadAnimation(getContext(),
				AnimationIds.tileFadeOutAnim);

		fadeOutAnim.setDuration(animDuration);
		fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mode == MODE_SHOW) {
					playAnimation();
					return;
				}

				updateBackground();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		});

		blinkAnim = AnimationUtils.loadAnimation(getContext(),
				AnimationIds.tileBlinkAnim);

		blinkAnim.setDuration(300);
		blinkAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				int color = pendingColor;
				int res = DrawableIds.tile0;

				switch (color) {
				case 1:
					res = DrawableIds.tile1;
					break;
				case 2:
					res = DrawableIds.tile2;
					break;
				case 3:
					res = DrawableIds.tile3;
					break;
				case 4:
					res = DrawableIds.tile4;
					break;
				case 5:
					res = DrawableIds.tile5;
					break;
				}

				setBackgroundResource(res);
			}
		});

		hideAnim = AnimationUtils.loadAnimation(getContext(),
				AnimationIds.tileHideAnim);

		// This runs once in the constructor while mode still holds its default 0, so the hide step
		// lasts 500 ms in both modes.
		hideAnim.setDuration(mode == MODE_SHOW ? 300 : 500);
		hideAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mode == MODE_SHOW) {
					playAnimation();
					return;
				}

				updateBackground();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		});

		// The pivot is half the tile's size, taken when a flip starts, so the tile turns about its
		// centre.
		flipAnim = new Flip3DAnimation(90, 0, 0.5f, 0.5f,
				0.0f, false);

		flipAnim.setDuration(animDuration);
		flipAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				int color = pendingColor;
				int res = DrawableIds.tile0;

				switch (color) {
				case 1:
					res = DrawableIds.tile1;
					break;
				case 2:
					res = DrawableIds.tile2;
					break;
				case 3:
					res = DrawableIds.tile3;
					break;
				case 4:
					res = DrawableIds.tile4;
					break;
				case 5:
					res = DrawableIds.tile5;
					break;
				default:
					res = DrawableIds.tile0;
				}

				setBackgroundResource(res);
			}
		});

		// The flip-in turns from 90 degrees, edge-on, to 0, face-on, and this one turns from 0 to
		// -90, so a type 3 change turns the old face away and the new one in; depth 0 keeps the
		// tile from moving along Z.
		flipBackAnim = new Flip3DAnimation(0, -90, 0.5f,
				0.5f, 0.0f, false);

		flipBackAnim.setDuration(animDuration);
		flipBackAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mode == MODE_SHOW) {
					playAnimation();
					return;
				}

				updateBackground();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});

		init();
	}

	public void playAnimation() {
		if (animType == 1) {
			startAnimation(pulseAnim);
		}

		if (animType == 2) {
			startAnimation(blinkAnim);
		}

		if (animType == 3) {
			startAnimation(flipAnim);
		}
	}

	public void startHide(int type) {
		mode = MODE_HIDE;
		animType = type;

		// Types 1 and 2 share hideAnim and differ only in the show animation chained after it.
		if (type == 1) {
			startAnimation(hideAnim);
		}

		if (type == 2) {
			startAnimation(hideAnim);
		}

		if (type == 3) {
			startAnimation(flipBackAnim);
		}
	}

	public void startShow(int type, int color) {
		mode = MODE_SHOW;
		animType = type;
		// This is stored before the hide starts because the show animation's start listener reads
		// it to choose the new drawable.
		pendingColor = color;
		if (type == 1) {
			startAnimation(hideAnim);
		}

		if (type == 2) {
			startAnimation(hideAnim);
		}

		if (type == 3) {
			startAnimation(flipBackAnim);
		}
	}

	public void init() {
		randomizeColor();
	}

	/**
	 * Shows the drawable for colorIndex, and any number outside 0 to 5 shows tile0. This is the
	 * resting look after a hide and after randomizeColor.
	 */
	public void updateBackground() {
		int color = colorIndex;
		int res = 0;

		if (color == 0)
			res = DrawableIds.tile0;
		else if (color == 1)
			res = DrawableIds.tile1;
		else if (color == 2)
			res = DrawableIds.tile2;
		else if (color == 3)
			res = DrawableIds.tile3;
		else if (color == 4)
			res = DrawableIds.tile4;
		else if (color == 5)
			res = DrawableIds.tile5;
		else
			res = DrawableIds.tile0;

		setBackgroundResource(res);
	}

	public void randomizeColor() {
		// nextInt(5) gives 0 to 4, so a new tile gets a color from 1 to 5 and never color 0.
		int newColor = random.nextInt(5) + 1;

		setColor(newColor);

		updateBackground();
	}

	public void setColor(int color) {
		colorIndex = color;
	}

	/**
	 * These initializers run before the constructor body, so random is ready when the constructor
	 * calls init.
	 */
	int pendingColor = 0;
	Random random = new Random();

	AbsoluteLayout.LayoutParams layoutParams = null;
}
