/*
 * Builds toasts whose view is inflated from the custom_toast layout, with the message set on its
 * textToShow view. The constructor is private, so callers use one of two factories: one looks up a
 * string resource id and the other takes text directly. Both return the toast without showing it.
 */
package com.lge.arenalg.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.arenalg.R;

public final class CustomToast extends Toast {

	private CustomToast(Context context, CharSequence text, int duration) {
		super(context);

		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflator.inflate(R.layout.custom_toast, null);

		TextView textToShow = (TextView) layout.findViewById(R.id.textToShow);
		textToShow.setText(text);

		setDuration(duration);
		setView(layout);
	}
	
	public static CustomToast createFromResource(Context context, int resId, int duration) {
		String textRes = context.getResources().getString(resId);
		return new CustomToast(context, textRes, duration);
	}
	
	public static CustomToast createToast(Context context, CharSequence text, int duration) {
		return new CustomToast(context, text, duration);
	}

}
