package com.lge.arenalg.dialog;

import android.view.View;

/**
 * This is the click listener for the cancel button of the settings dialog.
 *
 */
final class CancelSettingsClickListener implements View.OnClickListener {

    /** Settings Dialog Instantiation. */
    private SettingsDialog settings = null;

    /**
     * @param d Settings dialog instance
     */
    CancelSettingsClickListener(final SettingsDialog d) {
        settings = d;
    }

    @Override
    public final void onClick(final View v) {
        // cancel() fires any cancel listener, and nothing typed or selected is saved.
        settings.cancel();
    }

}
