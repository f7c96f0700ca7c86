package com.lge.arenalg.dialog;

import android.os.SystemClock;
import android.text.format.DateFormat;
import android.widget.Chronometer;

/**
 * This class is used for timer tick listener.
 *
 */
final class TimerTickListener implements Chronometer.OnChronometerTickListener {

    /**
     * @param d Video player dialog instance
     */
    TimerTickListener(final VideoPlayerDialog d) { }

    @Override
    public final void onChronometerTick(final Chronometer timer) {
        // Elapsed milliseconds since the base are formatted with the mm:ss pattern. There is no
        // hours field, so an hour or more wraps the minutes.
        CharSequence countupText = DateFormat.format("mm:ss", SystemClock.elapsedRealtime() - timer.getBase());
        timer.setText(countupText);
    }
}
