/*
 * Draws a non-negative integer as a row of digit bitmaps and always fills all digitCount cells, so
 * short values show leading zeros. The constructor sizes each cell from the scale and loads the
 * ten scaled digit images. setValue clamps and stores the number and asks for a redraw. onDraw
 * then splits the number into digits and draws them from the most significant cell on the left to
 * the right.
 */
package app.flood.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import pelvavan.ui.DrawableIds;

public class BigDigitDisplay extends View {

	double scale = 2.0;
	public Bitmap[] digitBitmaps = new Bitmap[10];
	public int digitCount = 1;
	public int value = 0;
	int digitWidth, digitHeight;
	Resources resources;

	public BigDigitDisplay(Context context, double initScale) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		scale = initScale;

		// Each cell is a 60 by 85 base size times the scale, truncated; a scale of 1.5 gives 90 by
		// 127.
		digitWidth = (int) (60 * scale);
		digitHeight = (int) (85 * scale);

		loadBitmaps();
	}

	public void loadBitmaps() {
		resources = getResources();

		digitBitmaps[0] = BitmapLoader.loadScaled(resources, DrawableIds.digitBig0,
				scale);
		digitBitmaps[1] = BitmapLoader.loadScaled(resources, DrawableIds.digitBig1,
				scale);
		digitBitmaps[2] = BitmapLoader.loadScaled(resources, DrawableIds.digitBig2,
				scale);
		digitBitmaps[3] = BitmapLoader.loadScaled(resources, DrawableIds.digitBig3,
				scale);
		digitBitmaps[4] = BitmapLoader.loadScaled(resources, DrawableIds.digitBig4,
				scale);
		digitBitmaps[5] = BitmapLoader.loadScaled(resources, DrawableIds.digitBig5,
				scale);
		digitBitmaps[6] = BitmapLoader.loadScaled(resources, DrawableIds.digitBig6,
				scale);
		digitBitmaps[7] = BitmapLoader.loadScaled(resources, DrawableIds.digitBig7,
				scale);
		digitBitmaps[8] = BitmapLoader.loadScaled(resources, DrawableIds.digitBig8,
				scale);
		digitBitmaps[9] = BitmapLoader.loadScaled(resources, DrawableIds.digitBig9,
				scale);
	}

	@Override
	public void onDraw(Canvas canvas) {

		// A count of zero or less draws nothing at all.
		if (digitCount < 1)
			return;

		long counter = value;
		int digitOffset = 0;

		// n is the power of ten for the cell, so digitCount 3 and value 42 draw 0, 4 and 2. A
		// value with more digits than cells loses its high digits: 1234 in three cells shows 234.
		for (int n = digitCount - 1; n >= 0; n--) {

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

	public void setDigit(int dig) {
		digitCount = dig;
	}

	public void setValue(int val) {
		if (val < 1)
			value = 0;
		else
			value = val;

		invalidate();
	}
}
