/*
 * Turns an EditText into a date field. A click opens a spinner date dialog, bounded by min and max
 * dates and preset to the field's current text. The picked date is written back in
 * simpleDateFormat's pattern and reported to the registered onDateSetListener. simpleDateFormat is
 * shared by the whole instance, so each datePicker call replaces the format used by every field
 * this instance has already configured.
 */
package base.library.droidTool.dtlib;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import base.library.droidTool.DroidTool;

import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class SpinnerDateTimeManager {
    private DroidTool dt;
    public SpinnerDateTimeManager(DroidTool dt) {
        this.dt = dt;
    }

    /*
     * Start Listener DateSet
     * */
    public interface onDateSetListener {
        void onDateSet(String selectedDate, EditText editText);
    }

    private onDateSetListener myDateSetListener = null;

    public void setMyDateSetListener(onDateSetListener myDateSetListener) {
        this.myDateSetListener = myDateSetListener;
    }

    /*
     * End Listener DateSet
     * */

    private SimpleDateFormat simpleDateFormat;
    private String mSelectedDate = "";
    /**
     * Read at click time by the second datePicker overload; they stay 0 until a min or max date is
     * set there.
     */
    int minYear = 0, minMonthOfYear = 0, minDayOfMonth = 0,
            maxYear = 0, maxMonthOfYear = 0, maxDayOfMonth = 0;

    /**
     * The limits here are parameters captured by the click listener, so each field keeps its own
     * bounds. Months are zero-based as in Calendar, so 0 is January. The field starts with
     * dt.dateTime.getCurrentDate().
     */
    public EditText datePicker(int idText,
                               int minYear, int minMonthOfYear, int minDayOfMonth,
                               int maxYear, int maxMonthOfYear, int maxDayOfMonth,
                               int spinnerDateTheme, String dateFormat) {
        // An empty or null pattern falls back to "dd-MMM-yyyy" in Locale.US, so month names are
        // English abbreviations whatever the device language.
        if (TextUtils.isEmpty(dateFormat)) {
            simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        } else {
            simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.US);
        }

        final EditText etDate = dt.ui.editText.getRes(idText);
        etDate.setText(dt.dateTime.getCurrentDate());
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerManager(etDate, minYear, minMonthOfYear, minDayOfMonth,
                        maxYear, maxMonthOfYear, maxDayOfMonth, etDate.getText().toString(),
                        spinnerDateTheme);
            }
        });

        return etDate;
    }

    public EditText datePicker(int idText, String currentDate, String minDate, String maxDate, final int spinnerDateTheme, String dateFormat, int hint) {
        if (TextUtils.isEmpty(dateFormat)) {
            simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        } else {
            simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.US);
        }

        final EditText etDate = dt.ui.editText.getRes(idText);
        etDate.setHint(hint);
        // currentDate sets the upper limit; when it is empty, the limit is today passed through
        // datePlusMinus with PLUS and the amounts 0, 0, 5.
        Calendar calMaxDateEdt = dt.dateTime.calenderFromString(currentDate);
        if(TextUtils.isEmpty(currentDate)) {
            calMaxDateEdt = dt.dateTime.calenderFromString(dt.dateTime.datePlusMinus(dt.dateTime.getCurrentDate(), DateTimeManager.Formula.PLUS, 0, 0, 5));
        }
        maxYear = calMaxDateEdt.get(Calendar.YEAR);
        maxMonthOfYear = calMaxDateEdt.get(Calendar.MONTH);
        maxDayOfMonth = calMaxDateEdt.get(Calendar.DAY_OF_MONTH);

        // Without minDate, the min fields keep their earlier values, which are 0 on a fresh
        // instance.
        if (!TextUtils.isEmpty(minDate)) {
            Calendar calMinDateEdt = dt.dateTime.calenderFromString(minDate);
            minYear = calMinDateEdt.get(Calendar.YEAR);
            minMonthOfYear = calMinDateEdt.get(Calendar.MONTH);
            minDayOfMonth = calMinDateEdt.get(Calendar.DAY_OF_MONTH);
        }

        // Here the min and max values are the instance fields, read when the field is clicked, so
        // a later call on the same object changes this field's range too.
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerManager(etDate, minYear, minMonthOfYear, minDayOfMonth,
                        maxYear, maxMonthOfYear, maxDayOfMonth, etDate.getText().toString(),
                        spinnerDateTheme);
            }
        });

        return etDate;
    }

    private void datePickerManager(final EditText etDate,
                                   int minYear, int minMonthOfYear, int minDayOfMonth,
                                   int maxYear, int maxMonthOfYear, int maxDayOfMonth,
                                   String date, final int spinnerDateTheme) {

        Calendar calendar;
        // The field's text is parsed with dt.dateTime.calenderFromString to preset the dialog; an
        // empty field opens at the device's current date.
        if (!TextUtils.isEmpty(date)) {
            calendar = dt.dateTime.calenderFromString(date);
        } else {
            calendar = Calendar.getInstance();            // set system date and time here
        }

        new SpinnerDatePickerDialogBuilder()
                .context(dt.c)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so (year, 0, 5) under the default pattern
                        // formats as "05-Jan-" followed by the year.
                        Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                        mSelectedDate = simpleDateFormat.format(calendar.getTime());
                        etDate.setText(mSelectedDate);
                        if (myDateSetListener != null) {
                            myDateSetListener.onDateSet(mSelectedDate, etDate);
                        }
                    }
                })
                .spinnerTheme(spinnerDateTheme)
                .defaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH))
                .maxDate(maxYear, maxMonthOfYear, maxDayOfMonth)
                .minDate(minYear, minMonthOfYear, minDayOfMonth)
                .build()
                .show();

    }
}
