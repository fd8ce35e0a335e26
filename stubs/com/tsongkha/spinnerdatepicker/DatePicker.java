// Stand-in for SpinnerDatePicker (com.tsongkha.spinnerdatepicker, not served): a small working date
// picker with day, month and year spinners kept between a minimum and a maximum date.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * No instance state is saved, so the picked date does not come back when the view is recreated,
 * unlike Android's DatePicker, which saves and restores it.
 */
public class DatePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final NumberPicker daySpinner, monthSpinner, yearSpinner;
    private final Calendar minDate = Calendar.getInstance(), maxDate = Calendar.getInstance();
    private final Calendar current = Calendar.getInstance();
    private final String[] months = new DateFormatSymbols().getShortMonths();
    private OnDateChangedListener listener;

    public DatePicker(Context context, boolean isDayShown) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        daySpinner = addSpinner(context);
        monthSpinner = addSpinner(context);
        yearSpinner = addSpinner(context);
        daySpinner.setVisibility(isDayShown ? VISIBLE : GONE);
        minDate.clear();
        minDate.set(1900, Calendar.JANUARY, 1);
        maxDate.clear();
        maxDate.set(2100, Calendar.DECEMBER, 31);
    }

    private NumberPicker addSpinner(Context context) {
        NumberPicker spinner = new NumberPicker(context);
        // The date the spinners show as the user turns them, kept valid and within the bounds
        spinner.setOnValueChangedListener((picker, oldValue, newValue) ->
                updateDate(yearSpinner.getValue(), monthSpinner.getValue(), daySpinner.getValue()));
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return spinner;
    }

    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener onDateChangedListener) {
        listener = onDateChangedListener;
        setDate(year, monthOfYear, dayOfMonth);
    }

    public void setMinDate(long minDate) {
        this.minDate.setTimeInMillis(minDate);
        setDate(getYear(), getMonth(), getDayOfMonth());
    }

    public void setMaxDate(long maxDate) {
        this.maxDate.setTimeInMillis(maxDate);
        setDate(getYear(), getMonth(), getDayOfMonth());
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        setDate(year, monthOfYear, dayOfMonth);
        // The listener is told even when the date did not change, while Android's DatePicker
        // returns early from updateDate for an unchanged date.
        if (listener != null) {
            listener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
        }
    }

    public int getYear() {
        return current.get(Calendar.YEAR);
    }

    public int getMonth() {
        return current.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return current.get(Calendar.DAY_OF_MONTH);
    }

    private void setDate(int year, int monthOfYear, int dayOfMonth) {
        current.clear();
        current.set(year, monthOfYear, 1);
        current.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (current.before(minDate)) {
            current.setTimeInMillis(minDate.getTimeInMillis());
        } else if (current.after(maxDate)) {
            current.setTimeInMillis(maxDate.getTimeInMillis());
        }
        int y = getYear(), m = getMonth();
        boolean minYear = y == minDate.get(Calendar.YEAR), maxYear = y == maxDate.get(Calendar.YEAR);
        boolean minMonth = minYear && m == minDate.get(Calendar.MONTH);
        boolean maxMonth = maxYear && m == maxDate.get(Calendar.MONTH);
        setRange(yearSpinner, minDate.get(Calendar.YEAR), maxDate.get(Calendar.YEAR), y, null);
        setRange(monthSpinner, minYear ? minDate.get(Calendar.MONTH) : 0,
                maxYear ? maxDate.get(Calendar.MONTH) : Calendar.DECEMBER, m, months);
        setRange(daySpinner, minMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1,
                maxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH),
                getDayOfMonth(), null);
    }

    /** Month names go in as displayed values: the spinner's input field shows a Formatter's text only through a digits filter. */
    private static void setRange(NumberPicker spinner, int min, int max, int value, String[] names) {
        spinner.setDisplayedValues(null);
        spinner.setMinValue(min);
        spinner.setMaxValue(max);
        if (names != null) {
            spinner.setDisplayedValues(Arrays.copyOfRange(names, min, max + 1));
        }
        spinner.setValue(value);
        spinner.setWrapSelectorWheel(false);
    }
}
