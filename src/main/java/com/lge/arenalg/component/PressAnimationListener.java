/*
 * A touch listener that starts the owning ImageButtonCustom's down animation on ACTION_DOWN and
 * its up animation on ACTION_UP or ACTION_CANCEL, and ignores every other action.
 */
package com.lge.arenalg.component;

import android.view.MotionEvent;
import android.view.View;

final class PressAnimationListener implements View.OnTouchListener {

	private ImageButtonCustom button;

	PressAnimationListener(ImageButtonCustom button) {
		this.button = button;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int eventAction = event.getActionMasked();
		switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				button.startAnimation(button.downAnimation);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				button.startAnimation(button.upAnimation);
				break;
		}
		// Returning false leaves the event unconsumed, so the button's own press and click
		// handling still runs.
		return false;
	}
}
