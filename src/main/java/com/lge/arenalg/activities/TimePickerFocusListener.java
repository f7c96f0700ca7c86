package com.lge.arenalg.activities;

import android.app.TimePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Listener para o clique da caixa de hora
 */
final class TimePickerFocusListener implements View.OnFocusChangeListener {

    Calendar calendar;
    NewMatchActivity activity;

    TimePickerFocusListener(NewMatchActivity activity) {
        this.activity = activity;

        calendar = Calendar.getInstance();
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // A 24-hour picker that opens at the hour and minute held in the calendar, which is
            // set when this listener is created.
            TimePickerDialog timePicker = new TimePickerDialog(activity, new TimeSetListener(this),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            timePicker.show();

            // Moves focus to the parent so the next tap on the hour box fires a focus change
            // again.
            activity.parentLayout.setFocusable(true);
            activity.parentLayout.setFocusableInTouchMode(true);
            activity.parentLayout.requestFocus();
        }
    }

    /**
     * Puts the calendar's time into the hour box as "HH:mm", the hour part of the pattern in
     * saveMatch.
     */
    final void updateTimeDisplay() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        activity.hourInput.setText(timeFormat.format(calendar.getTime()));
    }
}
