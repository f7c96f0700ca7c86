package com.lge.arenalg.activities;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Listener para o clique da caixa de data para o seu preenchimento dinamico
 */
final class DatePickerFocusListener implements View.OnFocusChangeListener {

    Calendar calendar;
    NewMatchActivity activity;

    DatePickerFocusListener(NewMatchActivity activity) {
        this.activity = activity;

        // The calendar is created once and updated by DateSetListener, so the picker reopens at
        // the last chosen date.
        calendar = Calendar.getInstance();
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            DatePickerDialog datePicker = new DatePickerDialog(activity, new DateSetListener(this),
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            // Prevendo a selecao de datas passadas
            DatePicker dp = datePicker.getDatePicker();
            // The earliest date allowed is the current time, whatever date was chosen before.
            dp.setMinDate(System.currentTimeMillis());

            datePicker.show();

            // Moves focus to the parent so the box loses it. Focus events fire only on a change,
            // so without this the next tap would not reopen the picker.
            activity.parentLayout.setFocusable(true);
            activity.parentLayout.setFocusableInTouchMode(true);
            activity.parentLayout.requestFocus();
        }
    }
}
