/*
 * Finishes the initial activity whenever the dialog it is set on is cancelled, such as by the back
 * button.
 */
package com.lge.arenalg.activities;

import android.content.DialogInterface;

/**
 * Listener para o cancelamento na tela inicial
 */
final class InitialCancelListener implements DialogInterface.OnCancelListener {

    private InitialActivity activity;

    InitialCancelListener(InitialActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
