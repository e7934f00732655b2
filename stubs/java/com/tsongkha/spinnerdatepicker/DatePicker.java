/*
 * Replacement for the SpinnerDatePicker library (com.tsongkha.spinnerdatepicker), which no package
 * registry serves. The picker view: the platform date picker in its spinner mode (year, month and
 * day wheels). Months are 0-based, as in Calendar.MONTH.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DatePicker extends FrameLayout {
    final android.widget.DatePicker picker;

    DatePicker(Context context) {
        super(context);
        // Widget.DatePicker is the spinner-mode style; the theme's own style would give a calendar.
        picker = new android.widget.DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        picker.setCalendarViewShown(false);
        addView(picker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
