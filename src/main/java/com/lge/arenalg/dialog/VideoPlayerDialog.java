/*
 * Plays a video file full screen beside an elapsed-time chronometer. Views are looked up in
 * onCreate, and onStart then starts the timer and playback together; each play tap restarts both.
 * The timer stops when the video completes, through VideoCompletionListener, and when the dialog
 * stops, which also ends playback. A missing file shows a toast instead of playing.
 */
package com.lge.arenalg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Toast;
import android.widget.VideoView;

import com.lge.arenalg.R;
import com.lge.arenalg.component.CustomToast;

import java.io.File;

/**
 * This is the dialog for full screen video playback.
 *
 */
public final class VideoPlayerDialog extends Dialog implements View.OnClickListener {

    /** Close button. */
    private Button closeButton;
    /** Play button. */
    private Button playButton;
    /** Chronometer. */
    private Chronometer timer;
    /** Video view. */
    private VideoView videoView;
    /** Video Path. */
    private String videoPath;

    /**
     * @param context The context in which the dialog instance runs
     * @param path The full path of the video file
     */
    public VideoPlayerDialog(final Context context, final String path) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        // The window feature is requested here, before onCreate sets the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        videoPath = path;
    }

    /**
     * This method is called to Play video.
     */
    private void playVideo() {

        // Stopping a running playback lets a play tap restart the video from the start by setting
        // its path again.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        // The file is checked first, so a deleted or moved video gives a toast instead of a
        // playback error.
        if (videoView != null && (new File(videoPath)).exists()) {
            videoView.setVideoPath(videoPath);
            videoView.start();
        } else {
            final int resId = R.string.toast_message_file_not_found;
            CustomToast.createFromResource(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method is called to start a timer.
     */
    private void startTimer() {
        if (timer != null) {
            // Resetting the base makes each start count from 00:00; for example, 75000 ms after
            // the base TimerTickListener shows "01:15".
            timer.setBase(SystemClock.elapsedRealtime());
            timer.start();
        }
    }

    /**
     * This method is called to stop a timer.
     */
    final void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            case R.id.play:
                startTimer();
                playVideo();
                break;
            // Cancelling dismisses the dialog, which runs onStop and so stops both the timer and
            // the video.
            case R.id.close:
                // close the dialog
                super.cancel();
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_player);

        timer = (Chronometer) this.findViewById(R.id.chronometer);
        // The tick listener replaces the chronometer's own text with the mm:ss form built by
        // TimerTickListener.
        timer.setOnChronometerTickListener(new TimerTickListener());

        closeButton = (Button) this.findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        playButton = (Button) this.findViewById(R.id.play);
        playButton.setOnClickListener(this);

        videoView = (VideoView) this.findViewById(R.id.videoView);
        // On completion only the timer stops, so it keeps showing the played length.
        videoView.setOnCompletionListener(new VideoCompletionListener(this));

    }

    @Override
    protected final void onStart() {
        super.onStart();
        startTimer();
        playVideo();
    }

    @Override
    protected final void onStop() {
        // Stopping here keeps neither the chronometer nor the video running once the dialog is
        // gone.
        stopTimer();
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        super.onStop();
    }

}
