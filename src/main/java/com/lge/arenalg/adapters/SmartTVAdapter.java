package com.lge.arenalg.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lge.arenalg.R;
import com.lge.arenalg.model.DiscoveryResponse;

/**
 * Lists discovered TVs: getServiceType is shown as the name, getHost as the address, and isConnected
 * as the connection status.
 */
public final class SmartTVAdapter extends ArrayAdapter {

	private Context context;
	private int rowLayoutId;
	private DiscoveryResponse[] devices;

	public SmartTVAdapter(Context context, int layout, DiscoveryResponse[] devices) {
		super(context, layout, devices);

		this.context = context;
		this.rowLayoutId = layout;
		this.devices = devices;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = layoutInflater.inflate(rowLayoutId, parent, false);

		TextView textViewTVName = (TextView) rowView.findViewById(R.id.textViewTVName);
		TextView textViewTVIP = (TextView) rowView.findViewById(R.id.textViewTVIP);
		TextView textViewTVStatus = (TextView) rowView.findViewById(R.id.textViewTVStatus);

		textViewTVName.setText(devices[index].getServiceType());
		textViewTVIP.setText(devices[index].getHost());
		// A connected device shows the "on" string and any other device shows the "off" string.
		textViewTVStatus.setText(devices[index].isConnected() ? context.getResources().getString(R.string.connection_status_on) : context.getResources().getString(R.string.connection_status_off));

		// Only connected rows turn green. Each row is inflated fresh, so the other rows keep the
		// layout's own color.
		if (devices[index].isConnected()) {
			textViewTVStatus.setTextColor(Color.parseColor("#00A700"));
		}

		return rowView;
	}

}
