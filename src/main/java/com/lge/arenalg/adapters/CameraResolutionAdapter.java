/*
 * Shows camera picture sizes as "widthxheight" rows (for example "1920x1080"), with the row at
 * selectedIndex in red and every other row in black.
 */
package com.lge.arenalg.adapters;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lge.arenalg.R;

public final class CameraResolutionAdapter extends ArrayAdapter {

	private static final int highlightColor = Color.parseColor("#D60000");
	private static final int defaultColor = Color.BLACK;

	private Context context;
	private int rowLayoutId;
	private Camera.Size[] resolutions;
	/**
	 * Defaults to the first row. setSelectedIndex does not notify the list, so a change appears
	 * only on the next redraw.
	 */
	private int selectedIndex = 0;

	public CameraResolutionAdapter(Context context, int layout,
			Camera.Size[] resolutions) {
		super(context, layout, resolutions);

		this.context = context;
		this.rowLayoutId = layout;
		this.resolutions = resolutions;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused, so each row always
		// gets its color set again.
		View rowView = layoutInflater.inflate(rowLayoutId, parent, false);

		TextView textViewCamResolution = (TextView) rowView
				.findViewById(R.id.textViewResolution);
		textViewCamResolution.setText(resolutions[position].width + "x" + resolutions[position].height);

		if (position == selectedIndex) {
			textViewCamResolution.setTextColor(highlightColor);
		} else {
			textViewCamResolution.setTextColor(defaultColor);
		}

		return rowView;
	}

}
