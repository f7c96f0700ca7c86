package com.lge.arenalg.activities;

/**
 * Runnable para desativar o estado ao vivo da partida
 */
final class LiveRunnable implements Runnable {

    private LiveMatchActivity activity;

    LiveRunnable(LiveMatchActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the click lock when it runs.
     */
    public final void run() {
        LiveMatchActivity.unlockClick(activity);
    }
}
