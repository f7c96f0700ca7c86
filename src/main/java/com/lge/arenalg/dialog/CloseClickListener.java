package com.lge.arenalg.dialog;

import android.view.View;

/**
 * This is the dialog button click listener that simply dismisses the dialog instance.
 *
 */
final class CloseClickListener implements View.OnClickListener {

    /** Base Dialog Reference. */
    private BaseDialog dialog = null;

    /**
     * @param d the dialog instance to be dismissed
     */
    CloseClickListener(final BaseDialog d) {
        dialog = d;
    }

    @Override
    public final void onClick(final View v) {
        // Dismisses rather than cancels, so no cancel listener is fired, the same as the positive
        // button's default.
        dialog.dismiss();
    }

}
