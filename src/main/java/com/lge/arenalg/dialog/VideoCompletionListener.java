package com.lge.arenalg.dialog;

import android.media.MediaPlayer;

/**
 * This class is used for video completion listener.
 *
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    /** Video Player Dialog Reference. */
    private VideoPlayerDialog player = null;

    /**
     * @param p Video player dialog instance
     */
    VideoCompletionListener(final VideoPlayerDialog p) {
        player = p;
    }

    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        // Only the timer stops. The dialog stays open, and Play restarts both timer and video.
        player.stopTimer();
    }
}
