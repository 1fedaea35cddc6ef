/*
 * A button whose background shows whether it is on or off: the selected resource when on, the
 * normal one when off, and the pressed one while a finger is down. Touches change only the
 * background; the state changes through setState or a direct write to state, and
 * configureBackgrounds starts the button off.
 */
package app.flood.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.Button;

public class ToggleButton extends Button {

	public ToggleButton(Context context) {
		super(context);
		initView();
	}

	public static int STATE_OFF = 0;
	public static int STATE_ON = 1;

	AbsoluteLayout.LayoutParams layoutParams = null;

	public int normalBackground = 0;
	public int pressedBackground = 0;
	public int selectedBackground = 0;

	public int state = STATE_OFF;

	boolean performClickOnDown = false;

	public void initView() {
		setBackgroundColor(Color.TRANSPARENT);
		setClickable(true);
		setFocusable(false);
		setSoundEffectsEnabled(false);
	}

	public void updateBackground() {
		int bg = state == STATE_ON ? selectedBackground : normalBackground;
		setBackgroundResource(bg);
	}

	public void configureBackgrounds(int normal, int pressed, int selected) {
		normalBackground = normal;
		pressedBackground = pressed;
		selectedBackground = selected;
		setState(false);
	}

	public int getState() {
		return state;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// check for message MotionEvent.ACTION_DOWN
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			setBackgroundResource(pressedBackground);
		}

		// check for message MotionEvent.ACTION_UP
		if (event.getAction() == MotionEvent.ACTION_UP) {

			// On release the background follows the current state rather than resetting to
			// normalBackground, so a button that is on keeps its selected look.
			int bg = state == STATE_ON ? selectedBackground : normalBackground;
			setBackgroundResource(bg);
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			updateBackground();
		}

		// A cancelled gesture also drops the pressed look and goes back to the state's background.
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {

			updateBackground();
		}

		// pass the event on to Button
		return super.onTouchEvent(event);
	}

	public void setState(boolean on) {
		state = on ? STATE_ON : STATE_OFF;
		updateBackground();
	}
}
