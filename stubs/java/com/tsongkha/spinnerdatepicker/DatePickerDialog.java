/*
 * Replacement for the SpinnerDatePicker library (com.tsongkha.spinnerdatepicker), which no package
 * registry serves. An alert dialog holding the spinner date picker; OK reports the chosen date.
 * Months are 0-based, as in Calendar.MONTH.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DatePickerDialog extends AlertDialog {
    final DatePicker datePicker;

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    DatePickerDialog(Context context, Context pickerContext, final OnDateSetListener callback,
                     int year, int monthOfYear, int dayOfMonth) {
        super(context);
        datePicker = new DatePicker(pickerContext);
        datePicker.picker.init(year, monthOfYear, dayOfMonth, null);
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                android.widget.DatePicker picker = datePicker.picker;
                // Commits a value still being typed into one of the wheels.
                picker.clearFocus();
                if (callback != null) {
                    callback.onDateSet(datePicker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
