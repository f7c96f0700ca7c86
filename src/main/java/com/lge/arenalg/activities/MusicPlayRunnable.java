/*
 * Plays the bundled song through the activity's mediaPlayer field, releasing any player already
 * stored there before creating and starting a new one.
 */
package com.lge.arenalg.activities;

import android.media.MediaPlayer;

import com.lge.arenalg.R;

/**
 * Runnable para tocar musica
 */
final class MusicPlayRunnable implements Runnable {

    private HinoActivity activity;

    MusicPlayRunnable(HinoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.release();
        }

        activity.mediaPlayer = MediaPlayer.create(activity, R.raw.mais_uma_vez);
        activity.mediaPlayer.start();
    }
}
