/*
 * Builds the saved files for a recording made while a TV is connected. onPreExecute shows the busy
 * dialog and stops the recorder. doInBackground then builds the video from the temp audio and
 * screenshot, writes the TV audio copy, deletes both temp files and scans the video. onPostExecute
 * closes both dialogs.
 */
package com.lge.arenalg.dialog;

import android.os.AsyncTask;

import com.lge.arenalg.media.FileUtils;
import com.lge.arenalg.archive.MediaUtils;

import java.io.File;

/**
 * Task that saves the recording made while a TV is connected.
 *
 */
public final class SaveRecordingTask extends AsyncTask<Void, Void, Void> {

    /** Countdown Record Dialog Initialization. */
    private CountdownRecordDialog dialog = null;

    /**
     * @param recordDialog record dialog
     */
    protected SaveRecordingTask(final CountdownRecordDialog recordDialog) {
        super();
        dialog = recordDialog;
    }

    @Override
    protected final Void doInBackground(final Void... params) {

        // Both temp files are read before either is deleted, so these two calls must stay ahead of
        // the deletes.
        MediaUtils.overlayImageOnVideo(dialog.getContext(), dialog.tempAudioPath, dialog.tempImagePath, dialog.videoFilePath);
        MediaUtils.extractAudio(dialog.getContext(), dialog.tempAudioPath, dialog.tvAudioFilePath);
        (new File(dialog.tempAudioPath)).delete();
        (new File(dialog.tempImagePath)).delete();
        FileUtils.scanPath(dialog.getContext(), dialog.videoFilePath);
        return null;
    }

    @Override
    protected final void onPostExecute(final Void result) {
        dialog.busyDialog.dismiss();
        dialog.cancel();
    }

    @Override
    protected final void onPreExecute() {
        dialog.busyDialog.show();
        dialog.stopRecording();
    }
}
