package com.lge.arenalg.dialog;

import android.media.MediaPlayer;

/**
 * This is the end listener for the sound playback.
 *
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    /** Sound effects dialog Initialization. */
    private SoundEffectDialog dialog = null;

    /**
     * @param d sound effects dialog
     */
    PlaybackCompletionListener(final SoundEffectDialog d) {
        dialog = d;
    }

    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        // Only the timer stops. The dialog stays open until Save or Cancel.
        dialog.timer.stop();
    }

}
