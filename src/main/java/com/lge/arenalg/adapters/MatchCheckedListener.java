/*
 * Copies a row checkbox's change into MatchListAdapter's checked states, using the row index
 * stored as the checkbox's tag.
 */
package com.lge.arenalg.adapters;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class MatchCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private MatchListAdapter adapter;
	private final CheckBox checkBox;

	MatchCheckedListener(MatchListAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// getView stores the position as an Integer tag; converting it to text and back gives the
		// same index.
		int position = Integer.valueOf(checkBox.getTag().toString());
		adapter.setChecked(position, isChecked);
	}

}
