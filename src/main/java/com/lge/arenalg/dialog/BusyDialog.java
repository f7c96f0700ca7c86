package com.lge.arenalg.dialog;

import android.app.Dialog;
import android.content.Context;

import com.lge.arenalg.R;

/**
 * This class is used for busy dialog.
 *
 */
public final class BusyDialog extends Dialog {

    /** Cancel on back. */
    private boolean cancelOnBack = true;

    /**
     * @param context context
     */
    public BusyDialog(final Context context) {

        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setCancelable(false);

    }

    /**
     * This method is called to prevent back cancel.
     */
    public final void preventBackCancel() {
        // After this call, back presses are ignored for the rest of this instance's life, since
        // nothing sets the flag back.
        cancelOnBack = false;
    }

    @Override
    public final void onBackPressed() {
        if (cancelOnBack) {
            this.cancel();
        }
    }

    @Override
    public final void show() {
        super.show();
        // The progress layout is set only after the window is shown, so it is visible only after
        // show().
        setContentView(R.layout.dialog_progress);
    }

}
