package com.lge.arenalg.activities;

import android.content.DialogInterface;

/**
 * Listener para a saida da tela de live match
 */
final class LiveMatchDismissListener implements DialogInterface.OnCancelListener {

    private LiveMatchActivity activity;

    LiveMatchDismissListener(LiveMatchActivity activity) {
        this.activity = activity;
    }

    /**
     * An OnCancelListener despite its name. It does the same as LiveMatchCancelListener.
     */
    public final void onCancel(DialogInterface dialog) {
        activity.loadComments();
    }
}
