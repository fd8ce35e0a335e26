// Stand-in for SpinnerDatePicker (com.tsongkha.spinnerdatepicker, not served): the date dialog, with
// the picker's spinners, OK and Cancel.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * No instance state is saved here, so the shown date does not come back when the dialog is
 * recreated, unlike Android's DatePickerDialog.
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker datePicker;
    private final OnDateSetListener callBack;
    private final boolean isTitleShown;

    public DatePickerDialog(Context context, int theme, int spinnerTheme, OnDateSetListener callBack,
            Calendar defaultDate, Calendar minDate, Calendar maxDate, boolean isDayShown, boolean isTitleShown) {
        super(context, theme);
        this.callBack = callBack;
        this.isTitleShown = isTitleShown;
        Context spinnerContext = spinnerTheme == 0 ? getContext() : new ContextThemeWrapper(getContext(), spinnerTheme);
        datePicker = new DatePicker(spinnerContext, isDayShown);
        datePicker.setMinDate(minDate.getTimeInMillis());
        datePicker.setMaxDate(maxDate.getTimeInMillis());
        datePicker.init(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH),
                defaultDate.get(Calendar.DAY_OF_MONTH), this);
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), this);
        onDateChanged(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (isTitleShown) {
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(year, monthOfYear, dayOfMonth);
            setTitle(DateFormat.getDateInstance(DateFormat.LONG).format(date.getTime()));
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && callBack != null) {
            callBack.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }
}
