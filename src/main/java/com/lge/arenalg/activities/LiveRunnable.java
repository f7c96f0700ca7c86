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
     * Switches the live state off when it runs.
     */
    public final void run() {
        LiveMatchActivity.setLiveActive(activity, false);
    }
}
