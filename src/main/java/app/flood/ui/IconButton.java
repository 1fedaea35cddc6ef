/*
 * A button drawn from background resources that can be on or off. When off, down and up touches
 * are swallowed and the selected background shows, or the normal one if no selected background is
 * set. The button draws its own pressed look on each touch event and can fire its click as soon as
 * the finger goes down.
 */
package app.flood.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.Button;

public class IconButton extends Button {

	public IconButton(Context context) {
		super(context);
		initView();
	}

	public static int STATE_OFF = 0;
	public static int STATE_ON = 1;

	public AbsoluteLayout.LayoutParams layoutParams = null;

	public int normalBackground = 0;
	public int pressedBackground = 0;
	public int selectedBackground = 0;

	public int state = STATE_ON;

	public boolean performClickOnDown = false;

	public void initView() {
		setBackgroundColor(Color.TRANSPARENT);
		setClickable(true);
		setFocusable(false);
		setSoundEffectsEnabled(false);
	}

	public void updateBackground() {
		int bg = normalBackground;

		if (state == STATE_ON) {
			if (this.isPressed())
				bg = pressedBackground;

		} else {
			if (selectedBackground > 0)
				bg = selectedBackground;
			else
				bg = normalBackground;
		}

		setBackgroundResource(bg);
	}

	public void configureNormalAndPressed(int normal, int pressed) {
		normalBackground = normal;
		pressedBackground = pressed;
		setState(true);
	}

	public void configureAllBackgrounds(int normal, int pressed, int selected) {
		normalBackground = normal;
		pressedBackground = pressed;
		selectedBackground = selected;
		setState(true);
	}

	public int getState() {
		return state;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// check for message MotionEvent.ACTION_DOWN
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// Returning here consumes the down without passing it to Button, so an off button
			// starts no press.
			if (state != STATE_ON)
				return true;

			setBackgroundResource(pressedBackground);

			// With this flag the click fires on the down, and the up branch below consumes the up
			// so that Button does not click a second time.
			if (performClickOnDown)
				this.performClick();
		}

		// check for message MotionEvent.ACTION_UP
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (state != STATE_ON)
				return true;
			setBackgroundResource(normalBackground);
			// Button never sees this up, so its pressed state is released here.
			if (performClickOnDown) {
				setPressed(false);
				return true;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// updateBackground shows the pressed background only while Button still reports the
			// view as pressed, so sliding off the button restores the normal look.
			updateBackground();
		}

		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			setBackgroundResource(normalBackground);
		}

		// pass the event on to Button
		return super.onTouchEvent(event);
	}

	public void setState(boolean on) {
		state = on ? STATE_ON : STATE_OFF;
		updateBackground();
	}
}
