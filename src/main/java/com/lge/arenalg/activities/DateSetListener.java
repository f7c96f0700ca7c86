/*
 * Writes the date picked in the dialog into the owning focus listener's calendar and shows it in
 * the activity's date box as day/month/year.
 */
package com.lge.arenalg.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Listener para a formatacao da data para preencher a data na caixa de texto
 */
final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private DatePickerFocusListener owner;

    DateSetListener(DatePickerFocusListener owner) {
        this.owner = owner;
    }

    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        owner.calendar.set(Calendar.YEAR, year);
        // Picker months are zero-based, like Calendar.MONTH.
        owner.calendar.set(Calendar.MONTH, month);
        owner.calendar.set(Calendar.DAY_OF_MONTH, day);
        // dd/MM/yyyy is the date part of the pattern that saveMatch parses.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String dateText = dateFormat.format(owner.calendar.getTime());
        owner.activity.dateInput.setText(dateText);
    }
}
