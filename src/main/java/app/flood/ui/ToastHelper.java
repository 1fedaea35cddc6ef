/*
 * Keeps one shared, centred Toast. The first non-empty message creates it, later messages replace
 * its text and show it again, and an empty message cancels it.
 */
package app.flood.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public abstract class ToastHelper {
	static Toast toast = null;

	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	public static void showToast(Context mContext, String message, int length) {
		if (toast == null) {
			if (message.isEmpty())
				return;

			toast = Toast.makeText(mContext, message, length);
		} else {
			if (message.isEmpty()) {
				cancelToast();
				return;
			}

			toast.setText(message);
		}

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
