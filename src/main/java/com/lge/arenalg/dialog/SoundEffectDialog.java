package com.lge.arenalg.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.lge.arenalg.R;

/**
 * This is the dialog for sound effects. While this dialog is displayed, the chosen sound is played.
 *
 */
public final class SoundEffectDialog extends RecordDialog implements View.OnClickListener {

    /** Media Player Initialization. */
    private MediaPlayer player = null;

    /**
     * @param context context
     * @param matchId match id
     * @param soundId sound id
     */
    public SoundEffectDialog(final Context context, final int matchId, final int soundId) {

        // soundId is passed as the message type. That value picks the raw sound and is saved with
        // the message.
        super(context, matchId, soundId);
    }

    /**
     * This method is called to Sound resource Id.
     * @param soundId sound id
     * @return sound resource id
     */
    static int soundResourceFor(final int soundId) {
        int soundResourceId = 0;
        // Ids 1 to 4 map to sounds. Any other id returns 0, which names no resource.
        switch (soundId) {
            case 4:
                soundResourceId = R.raw.ole;
                break;
            case 1:
                soundResourceId = R.raw.gol;
                break;
            case 2:
                soundResourceId = R.raw.trave;
                break;
            case 3:
                soundResourceId = R.raw.frango;
                break;
            default:
                break;
        }
        return soundResourceId;
    }

    @Override
    protected final void processRecording() {
        (new InstallTask(this)).execute();
    }

    @Override
    protected final void finishRecording() {
    }

    @Override
    protected final void resetTimer() {
        timer.setBase(SystemClock.elapsedRealtime());
        // The timer counts up from 00:00 while the sound plays.
        timer.setText("00:00");
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The player is made here, from the sound resource, so a dialog that is never shown holds
        // none.
        player = MediaPlayer.create(getContext(), soundResourceFor(messageType));
        // When the sound ends, the timer stops and the dialog stays open.
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
    }

    @Override
    protected final void onStart() {
        super.onStart();
        timer.start();
        // Playback starts each time the dialog is shown.
        player.start();
    }

    @Override
    protected final void onStop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        // Each reaction makes a dialog of its own, so its player is not needed after this.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onStop();
    }

}
