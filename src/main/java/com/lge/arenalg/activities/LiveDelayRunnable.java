package com.lge.arenalg.activities;

import android.view.View;

/**
 * Runnable para mostrar uma view na tela da partida ao vivo
 */
final class LiveDelayRunnable implements Runnable {

    private final View view;
    private LiveMatchActivity activity;

    LiveDelayRunnable(LiveMatchActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Handles the tapped button when it runs, after whatever delay it was posted with.
     */
    public final void run() {
        LiveMatchActivity.handleButtonClick(activity, view);
    }
}
