/*
 * An image view that shows a bitmap loaded at half the screen width and keeps that bitmap's
 * height-to-width ratio. It holds the parent view and layout params that ResizeTouchListener reads
 * and changes once enableResize attaches it.
 */
package com.lge.arenalg.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lge.arenalg.archive.MediaUtils;
import com.lge.arenalg.media.panel.ArenaImageLoader;

public final class ResizableImageView extends ImageView {
	float aspectRatio;
	View parentView;
	FrameLayout.LayoutParams layoutParams;

	public ResizableImageView(Context context, View parent, FrameLayout.LayoutParams layoutParams) {
		super(context);
		DisplayMetrics metrics = MediaUtils.getDisplayMetrics(getContext());
		Bitmap bitmap = ArenaImageLoader.loadBitmap(getContext(), (int) (metrics.widthPixels * 0.5f));
		setImageBitmap(bitmap);
		// For a bitmap 400 wide and 300 high the ratio is 0.75, so a later width of 200 gives a
		// height of 150.
		aspectRatio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
		parentView = parent;
		this.layoutParams = layoutParams;
	}

	public final void enableResize() {
		setOnTouchListener(new ResizeTouchListener(this));
	}
}
