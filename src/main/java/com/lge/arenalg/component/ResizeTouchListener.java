/*
 * Lets the user drag a ResizableImageView within its parent, and resize it with two fingers or
 * with one finger after a double tap. Down events set mode, up events clear it, and mode decides
 * what ACTION_MOVE does. Dragging shifts the frame layout margins and clamps them so the view
 * stays inside the parent. Resizing turns a finger distance into a width, clamps it, sets the
 * height from the aspect ratio and reloads the bitmap.
 */
package com.lge.arenalg.component;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lge.arenalg.R;
import com.lge.arenalg.archive.MediaUtils;
import com.lge.arenalg.media.panel.ArenaImageLoader;

final class ResizeTouchListener implements View.OnTouchListener {

	/**
	 * NONE ignores moves, DRAG moves the view, ZOOM resizes by one finger's distance from the view
	 * center, and TWOPOINTS resizes by the distance between two fingers.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final int TWOPOINTS = 3;

	private ResizableImageView photo;
	private int mode;
	private int initialDistance;
	private int initialWidth;
	private PointF lastTouch;
	/**
	 * Time of the previous ACTION_DOWN; starting at 0 means the first tap can never count as a
	 * double tap.
	 */
	private long lastTapTime;

	ResizeTouchListener(ResizableImageView photo) {
		this.photo = photo;
		mode = NONE;
		lastTouch = new PointF();
		lastTapTime = 0;
	}

	private static float pointDistance(PointF point1, PointF point2) {
		float directX = point1.x - point2.x;
		float directY = point1.y - point2.y;
		return (float)Math.sqrt(directX * directX + directY * directY);
	}

	private static float eventDistance(MotionEvent event) {
		float directX = event.getX(0) - event.getX(1);
		float directY = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(directX * directX + directY * directY);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int eventAction = event.getActionMasked();
		switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				mode = DRAG;
				lastTouch.set(event.getX(), event.getY());
				// a second tap within 400 ms switches to one-finger resizing
				if (System.currentTimeMillis() - lastTapTime < 400) {
					mode = ZOOM;
					photo.setBackgroundResource(R.drawable.bg_resize);
					// Touch coordinates are relative to the view, so the center is half its width
					// and height.
					PointF center = new PointF(v.getWidth() / 2, v.getHeight() / 2);
					initialDistance = (int)pointDistance(center, lastTouch);
					initialWidth = photo.getWidth();
				}
				lastTapTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				mode = TWOPOINTS;
				photo.setBackgroundResource(R.drawable.bg_resize);
				initialDistance = (int)eventDistance(event);
				initialWidth = photo.getWidth();
				break;
			// Lifting any finger ends the gesture, so a finger still down after ACTION_POINTER_UP
			// moves nothing until a new ACTION_DOWN.
			case MotionEvent.ACTION_UP:
				mode = NONE;
				photo.setBackgroundColor(Color.TRANSPARENT);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				photo.setBackgroundColor(Color.TRANSPARENT);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == NONE) {
					break;
				}

				if (mode == DRAG) {
					FrameLayout.LayoutParams dragParams = (FrameLayout.LayoutParams)v.getLayoutParams();
					float eventX = event.getX();
					float eventY = event.getY();
					// left and top are the view's position without its margins. Example: with left
					// 0, leftMargin 50 and a move of 10 px right, dx is 60; in a 500 px parent
					// with a 460 px view, 60 + 460 exceeds 500, so dx is clamped to 40.
					int left = v.getLeft() - dragParams.leftMargin;
					int top = v.getTop() - dragParams.topMargin;

					float dx = dragParams.leftMargin + (eventX - lastTouch.x);
					float dy = dragParams.topMargin + (eventY - lastTouch.y);
					float px = left + dx;
					float py = top + dy;

					// keep the view inside its parent
					if (px < 0) {
						dx = 0 - left;
					}
					if (py < 0) {
						dy = 0 - top;
					}
					if (px + v.getWidth() > photo.parentView.getWidth()) {
						dx = photo.parentView.getWidth() - v.getWidth() - left;
					}
					if (py + v.getHeight() > photo.parentView.getHeight()) {
						dy = photo.parentView.getHeight() - v.getHeight() - top;
					}

					dragParams.leftMargin = (int)dx;
					dragParams.topMargin = (int)dy;
					v.setLayoutParams(dragParams);
					photo.parentView.invalidate();
				} else if (mode == ZOOM || mode == TWOPOINTS) {
					int distance;
					if (mode == ZOOM) {
						PointF point1 = new PointF(event.getX(), event.getY());
						PointF point2 = new PointF(v.getWidth() / 2, v.getHeight() / 2);
						// The width follows the change in distance: starting 100 px from the
						// center at width 300, a finger now 150 px away gives 350.
						distance = (int) (pointDistance(point2, point1) + initialWidth - initialDistance);
					} else {
						distance = (int) (eventDistance(event) + initialWidth - initialDistance);
					}
					boolean scaleUp = false;
					if (distance > photo.layoutParams.width) {
						scaleUp = true;
					}

					// width is limited to 30%..80% of the parent's width
					int scale;
					// For a 1000 px parent, 900 becomes 800 and 200 becomes 300.
					if (distance > photo.parentView.getWidth() * 0.8f) {
						scale = (int)(photo.parentView.getWidth() * 0.8f);
					} else if (distance < photo.parentView.getWidth() * 0.3f) {
						scale = (int)(photo.parentView.getWidth() * 0.3f);
					} else {
						scale = distance;
					}

					photo.layoutParams.width = scale;
					photo.layoutParams.height = (int)(scale * photo.aspectRatio);
					photo.setLayoutParams(photo.layoutParams);

					if (scaleUp) {
						// When the view grows and an edge comes within 2 dp of the parent's edge,
						// that margin is recomputed from half the new size and half the parent's
						// size.
						DisplayMetrics metrics = MediaUtils.getDisplayMetrics(photo.getContext());
						if (v.getLeft() - metrics.density * 2 < 0) {
							photo.layoutParams.leftMargin = scale / 2 - photo.parentView.getWidth() / 2;
						}
						if (v.getRight() + metrics.density * 2 > photo.parentView.getWidth()) {
							photo.layoutParams.leftMargin = photo.parentView.getWidth() / 2 - scale / 2;
						}
						if (v.getTop() - metrics.density * 2 < 0) {
							photo.layoutParams.topMargin = (int) (scale * photo.aspectRatio) / 2 - photo.parentView.getHeight() / 2;
						}
						if (v.getBottom() + metrics.density * 2 > photo.parentView.getHeight()) {
							photo.layoutParams.topMargin = photo.parentView.getHeight() / 2 - (int) (scale * photo.aspectRatio) / 2;
						}
						photo.setLayoutParams(photo.layoutParams);
					}

					// The bitmap is reloaded at the clamped width on every resize move.
					Bitmap bitmap = ArenaImageLoader.loadBitmap(photo.getContext(), scale);
					photo.setImageBitmap(bitmap);
				}
				break;
		}
		// Consuming every event keeps the following move and up events coming to this listener.
		return true;
	}
}
