/*
 * Keeps one checked flag per match in checkedStates, with the same indices as the match array, and
 * every change calls notifyDataSetChanged so the rows redraw. Entering selection mode clears all
 * flags. Leaving it keeps the flags but hides the checkboxes. Changes made on a row's checkbox
 * come back through MatchCheckedListener into setChecked.
 */
package com.lge.arenalg.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lge.arenalg.R;
import com.lge.arenalg.archive.MediaUtils;
import com.lge.arenalg.model.Record;

import java.util.Date;

/**
 * Lists recorded matches as "team1 x team2" with a date and time. Each row has a checkbox that is
 * shown only in selection mode.
 */
public final class MatchListAdapter extends ArrayAdapter {

	private Context context;
	private int rowLayoutId;
	private Record[] matches;
	private boolean selectionMode;
	private boolean[] checkedStates;

	public MatchListAdapter(Context context, int layout, Record[] matches) {
		super(context, layout, matches);

		this.context = context;
		this.rowLayoutId = layout;
		this.matches = matches;
		// The array has the same length as matches; any index outside it throws.
		this.checkedStates = new boolean[matches.length];
	}

	public final void enableSelectionMode() {
		// A new array clears every earlier selection each time selection mode starts.
		checkedStates = new boolean[matches.length];
		selectionMode = true;

		notifyDataSetChanged();
	}

	public final void toggleChecked(int index) {
		checkedStates[index] = !checkedStates[index];

		notifyDataSetChanged();
	}

	public final boolean isChecked(int index) {
		return checkedStates[index];
	}

	public final void setChecked(int index, boolean checked) {
		checkedStates[index] = checked;

		notifyDataSetChanged();
	}

	public final void disableSelectionMode() {
		// The flags are kept, so isChecked still reports the last selection.
		selectionMode = false;

		notifyDataSetChanged();
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = layoutInflater.inflate(rowLayoutId, parent, false);

		TextView textViewMatchTeams = (TextView) rowView
				.findViewById(R.id.textViewMatchTeams);
		TextView textViewMatchDate = (TextView) rowView
				.findViewById(R.id.textViewMatchDate);
		CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.check);
		checkBox.setTag(index);
		// The checked state is set before the listener is attached, so restoring it does not call
		// back into setChecked and trigger another redraw.
		checkBox.setChecked(checkedStates[index]);

		if (selectionMode) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}

		checkBox.setOnCheckedChangeListener(new MatchCheckedListener(this,
				checkBox));

		String matchTeams = matches[index].getTeam1() + " x " + matches[index].getTeam2();

		String matchDateNow = MediaUtils.formatDate(matches[index].getDate(), "dd/MM/yyyy");

		// Dates are compared as dd/MM/yyyy text, so any match from the current calendar day shows
		// the "today" string in green.
		if (matchDateNow.equals(MediaUtils.formatDate(new Date(), "dd/MM/yyyy"))) {
			matchDateNow = context.getResources().getString(R.string.today);
			textViewMatchDate.setTextColor(Color.parseColor("#00A700"));
		}

		// Uses 24-hour time, so a row reads like "today - 14:05".
		String matchDateHour = MediaUtils.formatDate(matches[index].getDate(), "HH:mm");

		textViewMatchTeams.setText(matchTeams);
		textViewMatchDate.setText(matchDateNow + " - " + matchDateHour);

		return rowView;
	}

}
