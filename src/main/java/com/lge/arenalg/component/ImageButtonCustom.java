/*
 * An image button that plays a press animation on touch down and a release animation on touch up
 * or cancel. Each of the three view constructors loads both animations before it attaches a
 * PressAnimationListener, which reads the two package-visible fields, so the listener never sees
 * them unset.
 */
package com.lge.arenalg.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.lge.arenalg.R;

public class ImageButtonCustom extends ImageButton {
	/**
	 * Package-private so PressAnimationListener, in the same package, can start these animations.
	 */
	Animation downAnimation;
	Animation upAnimation;

	public ImageButtonCustom(Context context) {
		super(context);
		downAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.camera_button_down);
		upAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.camera_button_up);
		this.setOnTouchListener(new PressAnimationListener(this));
	}

	public ImageButtonCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		downAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.camera_button_down);
		upAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.camera_button_up);
		this.setOnTouchListener(new PressAnimationListener(this));
	}

	public ImageButtonCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		downAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.camera_button_down);
		upAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.camera_button_up);
		this.setOnTouchListener(new PressAnimationListener(this));
	}
}
