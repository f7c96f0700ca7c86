package com.lge.arenalg.dialog;

import android.os.SystemClock;
import android.widget.Chronometer;

/**
 * This class is used for countdown tick listener.
 *
 */
final class CountdownTickListener implements Chronometer.OnChronometerTickListener {

    /** Count down record dialog Initialization. */
    private CountdownRecordDialog dialog = null;

    /**
     * @param d count down record dialog
     */
    CountdownTickListener(final CountdownRecordDialog d) {
        dialog = d;
    }

    @Override
    public final void onChronometerTick(final Chronometer timer) {

        long elapsed = SystemClock.elapsedRealtime() - timer.getBase();

        // The limit is 15 000 ms no matter what duration was passed. Recording stops but the
        // dialog stays open.
        if (elapsed >= 15000L) {
            // the audio recording limit is reached
            dialog.stopRecording();
            timer.setText("00:00");
        } else {
            // Adding 500 ms rounds the remaining time to the nearest second. For example, 4 200 ms
            // elapsed gives 11 300 ms, shown as 11 seconds rather than 10.
            elapsed = 15000L - elapsed + 500L;
            CharSequence countdownText = TimerTickListener.minutesAndSeconds(elapsed);
            timer.setText(countdownText);
        }
    }
}
