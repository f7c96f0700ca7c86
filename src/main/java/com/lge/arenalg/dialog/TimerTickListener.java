package com.lge.arenalg.dialog;

import android.os.SystemClock;
import android.widget.Chronometer;

import java.util.Locale;

/**
 * This class is used for timer tick listener.
 *
 */
final class TimerTickListener implements Chronometer.OnChronometerTickListener {

    @Override
    public final void onChronometerTick(final Chronometer timer) {
        // Elapsed milliseconds since the base, as minutes and seconds in no time zone. There is no
        // hours field, so an hour or more wraps the minutes.
        long elapsed = SystemClock.elapsedRealtime() - timer.getBase();
        CharSequence countupText = String.format(Locale.US, "%02d:%02d", elapsed / 60000L % 60L, elapsed / 1000L % 60L);
        timer.setText(countupText);
    }
}
