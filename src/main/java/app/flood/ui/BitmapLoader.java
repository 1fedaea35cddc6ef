package app.flood.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a drawable as a bitmap scaled by the display's design scale.
 */
public abstract class BitmapLoader {

	/**
	 * Returns null when the id has no bitmap behind it, so callers can skip drawing it.
	 */
	public static Bitmap loadScaled(Resources resources, int id, double scale) {
		Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
		if (bitmap == null)
			return null;

		return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
				(int) (bitmap.getHeight() * scale), true);
	}
}
