/*
 * Receives the hour and minute chosen in a TimePickerDialog, writes them into the owner's shared
 * calendar field and then asks the owner to refresh its shown time.
 */
package com.lge.arenalg.activities;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 시간이 설정되면 Calendar 에 설정하는 리스너 클래스
 */
final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    private TimePickerFocusListener owner;

    TimeSetListener(TimePickerFocusListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only these two fields change; the date, seconds and other calendar fields keep their
        // previous values.
        owner.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        owner.calendar.set(Calendar.MINUTE, minute);
        owner.updateTimeDisplay();
    }

}
