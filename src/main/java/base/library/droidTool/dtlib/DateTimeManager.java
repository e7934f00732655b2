package base.library.droidTool.dtlib;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import base.library.droidTool.DroidTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and times as text. Display dates are dd-MMM-yyyy (05-Mar-2024) and SQLite dates
 * yyyy-MM-dd. Every format uses Locale.US, so month names stay English whatever the app language.
 */
public class DateTimeManager {
    private static final String DISPLAY_DATE = "dd-MMM-yyyy";
    private static final String SQL_DATE = "yyyy-MM-dd";
    private static final String MONTH_DISPLAY = "MMM-yyyy";
    private static final String TIME_12 = "hh:mm a";
    /**
     * Formats tried in order when reading a date. yyyy-MM-dd also reads the date part of
     * "yyyy-MM-dd HH:mm:ss" and of ISO text with a T.
     */
    private static final String[] READ_FORMATS = {DISPLAY_DATE, SQL_DATE};

    private DroidTool dt;
    private onMonthSetListener monthSetListener = null;

    public DateTimeManager(DroidTool dt) {
        this.dt = dt;
    }

    public enum Formula {
        PLUS, MINUS
    }

    /**
     * Receives the picked month as "yyyy-MM" and the view the picker is attached to.
     */
    public interface onMonthSetListener {
        void onMonthSet(String value, View view);
    }

    private String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /**
     * Null for empty text or text in none of the known formats.
     */
    private Date parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        for (String pattern : READ_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(date.trim());
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }

    public String getCurrentDate() {
        return now(DISPLAY_DATE);
    }

    public String getSqlCurrentDate() {
        return now(SQL_DATE);
    }

    public String getSqlCurrentDateTimeUTC() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public String getCurrentTime() {
        return now(TIME_12);
    }

    public String getCurrentSqlTime() {
        return now("HH:mm:ss");
    }

    public String getCurrentYear() {
        return now("yyyy");
    }

    /**
     * Two digits, e.g. "03" for March.
     */
    public String getCurrentMonthOnly() {
        return now("MM");
    }

    public String getCurrentDateTimeMils() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Today for empty or unreadable text.
     */
    public Calendar calenderFromString(String date) {
        Calendar calendar = Calendar.getInstance();
        Date parsed = parse(date);
        if (parsed != null) {
            calendar.setTime(parsed);
        }
        return calendar;
    }

    public String datePlusMinus(String date, Formula formula, int days, int months, int years) {
        int sign = formula == Formula.MINUS ? -1 : 1;
        Calendar calendar = calenderFromString(date);
        calendar.add(Calendar.DAY_OF_MONTH, sign * days);
        calendar.add(Calendar.MONTH, sign * months);
        calendar.add(Calendar.YEAR, sign * years);
        return new SimpleDateFormat(DISPLAY_DATE, Locale.US).format(calendar.getTime());
    }

    /**
     * "" for empty or unreadable text.
     */
    public String sqliteDateFromString(String displayDate) {
        Date parsed = parse(displayDate);
        return parsed == null ? "" : new SimpleDateFormat(SQL_DATE, Locale.US).format(parsed);
    }

    /**
     * "" for empty text; unreadable text comes back unchanged.
     */
    public String fineFormatDateFromString(String sqlDate) {
        if (TextUtils.isEmpty(sqlDate)) {
            return "";
        }
        Date parsed = parse(sqlDate);
        return parsed == null ? sqlDate : new SimpleDateFormat(DISPLAY_DATE, Locale.US).format(parsed);
    }

    /**
     * Strictly earlier; false when either date cannot be read.
     */
    public boolean isDateSmallThanOther(String date, String otherDate) {
        Date first = parse(date);
        Date second = parse(otherDate);
        return first != null && second != null && first.before(second);
    }

    /**
     * Earlier or the same day; false when either date cannot be read.
     */
    public boolean dateSmallerThanOrEqualAnotherDate(String date, String otherDate) {
        Date first = parse(date);
        Date second = parse(otherDate);
        return first != null && second != null && !first.after(second);
    }

    /**
     * Writes initialTime into the field and opens a time dialog on click; the chosen time is
     * written back as hh:mm a. isTwelveHour picks the 12-hour dialog. The two bounds are not
     * enforced.
     */
    public void timePicker(int viewId, boolean isTwelveHour, String maxTime, String minTime, String initialTime) {
        final View view = dt.ui.find(viewId);
        if (!(view instanceof TextView)) {
            return;
        }
        final TextView field = (TextView) view;
        field.setText(initialTime);
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                Date current = parseTime(field.getText().toString());
                if (current != null) {
                    Calendar time = Calendar.getInstance();
                    time.setTime(current);
                    calendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                    calendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                }
                new TimePickerDialog(dt.c, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        picked.set(Calendar.MINUTE, minute);
                        field.setText(new SimpleDateFormat(TIME_12, Locale.US).format(picked.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), !isTwelveHour).show();
            }
        });
    }

    private Date parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(TIME_12, Locale.US).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Shows the current month (MMM-yyyy) in the view and opens a month and year dialog on click.
     * The chosen month is written back to the view and passed to the listener as "yyyy-MM".
     */
    public void monthPicker(int viewId) {
        final View view = dt.ui.find(viewId);
        if (view == null) {
            return;
        }
        final Calendar selected = Calendar.getInstance();
        if (view instanceof TextView) {
            ((TextView) view).setText(new SimpleDateFormat(MONTH_DISPLAY, Locale.US).format(selected.getTime()));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthDialog(view, selected);
            }
        });
    }

    private void showMonthDialog(final View view, final Calendar selected) {
        final NumberPicker monthPicker = new NumberPicker(dt.c);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"});
        monthPicker.setValue(selected.get(Calendar.MONTH));

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        final NumberPicker yearPicker = new NumberPicker(dt.c);
        yearPicker.setMinValue(currentYear - 20);
        yearPicker.setMaxValue(currentYear);
        yearPicker.setValue(Math.min(selected.get(Calendar.YEAR), currentYear));

        LinearLayout layout = new LinearLayout(dt.c);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        new AlertDialog.Builder(dt.c)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected.set(Calendar.DAY_OF_MONTH, 1);
                        selected.set(Calendar.YEAR, yearPicker.getValue());
                        selected.set(Calendar.MONTH, monthPicker.getValue());
                        if (view instanceof TextView) {
                            ((TextView) view).setText(new SimpleDateFormat(MONTH_DISPLAY, Locale.US).format(selected.getTime()));
                        }
                        if (monthSetListener != null) {
                            monthSetListener.onMonthSet(new SimpleDateFormat("yyyy-MM", Locale.US).format(selected.getTime()), view);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void monthSetResponseListener(onMonthSetListener listener) {
        this.monthSetListener = listener;
    }
}
