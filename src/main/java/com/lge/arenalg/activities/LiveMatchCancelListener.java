package com.lge.arenalg.activities;

import android.content.DialogInterface;

/**
 * Listener para o cancelamento do modo de partida ao vivo
 */
final class LiveMatchCancelListener implements DialogInterface.OnCancelListener {

    private LiveMatchActivity activity;

    LiveMatchCancelListener(LiveMatchActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling the dialog reloads the message list, so a new message shows.
     */
    public final void onCancel(DialogInterface dialogInterface) {
        activity.loadComments();
    }
}
