package com.lge.arenalg.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.lge.arenalg.audio.VoiceRecorder;
import com.lge.arenalg.media.FileUtils;
import com.lge.arenalg.archive.MediaUtils;

import java.io.File;

/**
 * This class is extended from Abstract Audio/Video recording.
 * 
 */

public final class CountdownRecordDialog extends RecordDialog implements View.OnClickListener {

    /** Voice Recorder Instantiation. */
    private VoiceRecorder recorder = null;

    /** Animation Drawable Instantiation. */
    private AnimationDrawable recordingAnimation = null;

    /**
     * @param context context
     * @param matchId match id
     */
    public CountdownRecordDialog(final Context context, final int matchId) {

        // The 5 becomes messageType and is saved as the message type. The recording limit itself is
        // 15 s, enforced by CountdownTickListener.
        super(context, matchId, 5);
        recorder = new VoiceRecorder(context);
    }

    /**
     * This method is called to stop recording.
     */
    final void stopRecording() {
        recordingAnimation.stop();
        // Stopping only while recording lets this run again safely, for example after the limit
        // and again on save or stop.
        if (recorder != null && recorder.getRecording()) {
            recorder.stopRecording();
        }
        recordImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void processRecording() {
        (new SaveRecordingTask(this)).execute();
    }

    @Override
    protected final void finishRecording() {
        stopRecording();
        // Both copies read the temp audio, so they must run before it is deleted below.
        FileUtils.copyFile(tempAudioPath, audioFilePath);
        MediaUtils.extractAudio(getContext(), tempAudioPath, tvAudioFilePath);
        (new File(tempAudioPath)).delete();
        // The media scan makes the new audio file visible to other apps.
        FileUtils.scanPath(getContext(), audioFilePath);
    }

    @Override
    protected final void resetTimer() {
        timer.setBase(SystemClock.elapsedRealtime());
        // The initial text matches the 15 s limit until the first tick.
        timer.setText("00:15");
        timer.setOnChronometerTickListener(new CountdownTickListener(this));
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view's background must be an AnimationDrawable. It is read after super.onCreate,
        // which looks up recordImageView.
        recordingAnimation = (AnimationDrawable) recordImageView.getBackground();
    }

    @Override
    protected final void onStart() {
        super.onStart();

        // recording starts automatically
        recorder.startRecording(tempAudioPath);
        recordingAnimation.start();
        recordImageView.setVisibility(View.VISIBLE);

        timer.start();
    }

    @Override
    protected final void onStop() {
        stopRecording();
        super.onStop();
    }

}
