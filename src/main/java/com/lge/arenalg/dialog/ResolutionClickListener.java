package com.lge.arenalg.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * This is the click listener for the resolutions list.
 *
 */
final class ResolutionClickListener implements AdapterView.OnItemClickListener {

    /** Resolution Picker Dialog Instantiation. */
    private ResolutionPickerDialog dialog = null;

    /**
     * @param d dialog
     */
    ResolutionClickListener(final ResolutionPickerDialog d) {
        dialog = d;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View v, final int position, final long id) {
        // mark the selected resolution
        dialog.selectedIndex = position;
        // The position is stored on the dialog first, so the adapter highlight and the callback
        // below use the same value.
        dialog.adapter.setSelectedIndex(dialog.selectedIndex);
        dialog.adapter.notifyDataSetChanged();

        // notify resolution selection
        dialog.listener.onResult(dialog.selectedIndex);

        // dismiss the dialog
        dialog.dismiss();
    }

}
