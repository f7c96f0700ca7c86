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
        // Elapsed milliseconds since the base, as minutes and seconds.
        long elapsed = SystemClock.elapsedRealtime() - timer.getBase();
        CharSequence countupText = minutesAndSeconds(elapsed);
        timer.setText(countupText);
    }

    /**
     * Formats a duration as "mm:ss", in no time zone. There is no hours field, so an hour or more
     * wraps the minutes. The countdown uses it too.
     */
    static String minutesAndSeconds(final long millis) {
        return String.format(Locale.US, "%02d:%02d", millis / 60000L % 60L, millis / 1000L % 60L);
    }
}
