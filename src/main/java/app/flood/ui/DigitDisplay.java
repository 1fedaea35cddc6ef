/*
 * Draws a non-negative integer right-aligned in digitCount cells of small digit bitmaps and leaves
 * the unused left cells empty instead of drawing zeros. setValue clamps the number, works out from
 * its digit count how many left cells stay blank, and asks for a redraw. onDraw then draws only
 * the remaining cells. BlinkTimer is a handler loop that re-posts itself every second while its
 * flag is set.
 */
package app.flood.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import pelvavan.ui.DrawableIds;

public class DigitDisplay extends View {

	double scale = 2.0;
	public Bitmap[] digitBitmaps = new Bitmap[10];
	public int digitCount = 1;
	public int value = 0;
	int digitWidth, digitHeight;
	/**
	 * The number of empty cells on the left. Only setValue recomputes it, and only for digit
	 * counts 2 to 7; for any other count it keeps its previous value.
	 */
	int leadingBlanks = 0;
	Resources resources;

	public DigitDisplay(Context context, double initScale) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		scale = initScale;

		digitWidth = (int) (60 * scale);
		digitHeight = (int) (85 * scale);

		loadBitmaps();
	}

	public void loadBitmaps() {
		resources = getResources();

		digitBitmaps[0] = BitmapLoader.loadScaled(resources, DrawableIds.digitSmall0,
				scale);
		digitBitmaps[1] = BitmapLoader.loadScaled(resources, DrawableIds.digitSmall1,
				scale);
		digitBitmaps[2] = BitmapLoader.loadScaled(resources, DrawableIds.digitSmall2,
				scale);
		digitBitmaps[3] = BitmapLoader.loadScaled(resources, DrawableIds.digitSmall3,
				scale);
		digitBitmaps[4] = BitmapLoader.loadScaled(resources, DrawableIds.digitSmall4,
				scale);
		digitBitmaps[5] = BitmapLoader.loadScaled(resources, DrawableIds.digitSmall5,
				scale);
		digitBitmaps[6] = BitmapLoader.loadScaled(resources, DrawableIds.digitSmall6,
				scale);
		digitBitmaps[7] = BitmapLoader.loadScaled(resources, DrawableIds.digitSmall7,
				scale);
		digitBitmaps[8] = BitmapLoader.loadScaled(resources, DrawableIds.digitSmall8,
				scale);
		digitBitmaps[9] = BitmapLoader.loadScaled(resources, DrawableIds.digitSmall9,
				scale);
	}

	@Override
	public void onDraw(Canvas canvas) {

		if (digitCount < 1)
			return;

		long counter = value;
		int digitOffset = leadingBlanks;

		// draw the digits from left to right, skipping the leading blank positions
		for (int n = digitCount - digitOffset - 1; n >= 0; n--) {

			// With digitCount 4 and value 42, leadingBlanks is 2, so n runs 1 then 0 and the
			// digits 4 and 2 land in cells 2 and 3. A value of 0 still draws one 0 in the last
			// cell.
			long mag = 1;
			for (int m = 0; m < n; m++) {
				mag *= 10;
			}

			if (counter < 1)
				counter = 0;
			int digit = (int) (counter / mag) % 10;

			Bitmap digitBM = digitBitmaps[digit];

			if (digitBM != null) {
				canvas.drawBitmap(digitBM, digitWidth * digitOffset, 0, null);
			}

			counter -= digit * mag;

			digitOffset++;
		}
	}

	/**
	 * The blank count comes from digitCount inside setValue, so a new count only lays out
	 * correctly after the next setValue.
	 */
	public void setDigit(int dig) {
		digitCount = dig;
	}

	public void setValue(int val) {
		if (val < 1)
			value = 0;
		else
			value = val;

		// The thresholds test val, not the clamped value, so a negative val gets the most blanks
		// and shows a single 0. For example, 1234 with a count of 7 passes only the 999 test,
		// which gives 3 blanks.
		if (digitCount == 7) {
			if (val > 999999) {
				leadingBlanks = 0;
			} else if (val > 99999) {
				leadingBlanks = 1;
			} else if (val > 9999) {
				leadingBlanks = 2;
			} else if (val > 999) {
				leadingBlanks = 3;
			} else if (val > 99) {
				leadingBlanks = 4;
			} else if (val > 9) {
				leadingBlanks = 5;
			} else {
				leadingBlanks = 6;
			}
		}

		if (digitCount == 6) {
			if (val > 99999) {
				leadingBlanks = 0;
			} else if (val > 9999) {
				leadingBlanks = 1;
			} else if (val > 999) {
				leadingBlanks = 2;
			} else if (val > 99) {
				leadingBlanks = 3;
			} else if (val > 9) {
				leadingBlanks = 4;
			} else {
				leadingBlanks = 5;
			}
		}

		if (digitCount == 5) {
			if (val > 9999) {
				leadingBlanks = 0;
			} else if (val > 999) {
				leadingBlanks = 1;
			} else if (val > 99) {
				leadingBlanks = 2;
			} else if (val > 9) {
				leadingBlanks = 3;
			} else {
				leadingBlanks = 4;
			}
		}

		if (digitCount == 4) {
			if (val > 999) {
				leadingBlanks = 0;
			} else if (val > 99) {
				leadingBlanks = 1;
			} else if (val > 9) {
				leadingBlanks = 2;
			} else {
				leadingBlanks = 3;
			}
		}

		if (digitCount == 3) {
			if (val > 99) {
				leadingBlanks = 0;
			} else if (val > 9) {
				leadingBlanks = 1;
			} else {
				leadingBlanks = 2;
			}
		}

		if (digitCount == 2) {
			if (val > 9) {
				leadingBlanks = 0;
			} else {
				leadingBlanks = 1;
			}
		}

		invalidate();
	}

	public class BlinkTimer extends Handler {
		public boolean blinking = false;

		/**
		 * Clearing any pending message 0 before posting keeps a single tick queued, however often
		 * this is called.
		 */
		public void startBlinking() {
			blinking = true;
			removeMessages(0);
			sendEmptyMessageDelayed(0, 1000);
		}

		/**
		 * Each tick re-arms the one-second delay while blinking is true; setting blinking to false
		 * ends the loop at the next tick.
		 */
		@Override
		public void handleMessage(Message msg) {
			removeMessages(0);
			if (blinking) {
				startBlinking();
			}
		}
	}

	public BlinkTimer blinkTimer = new BlinkTimer();
}
