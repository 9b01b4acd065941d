/*
 * Runs the first step of a date-then-time selection: a date-picker dialog whose choice is handed
 * on to a time picker. One of the two setAppController methods must be called first. Whichever ran
 * last decides whether the follow-up is the seconds-capable TimePickerSecondsFragment or the plain
 * TimePickerFragment, and which pattern reads the starting value. onCreateDialog seeds the picker
 * from the currentDate and currentYear arguments and applies optional bounds. onDateSet packs the
 * picked day, the original currentDate and the view ids into a new argument bundle, shows the time
 * picker, and keeps the day as MM/dd/yyyy for getMonthDate.
 */
package com.zenvirio.trucktax.eld.activity.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.BaseFullActivity;
import com.zenvirio.trucktax.eld.common.Calculation;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.Format;

import java.util.Calendar;

public class DateTimePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private int minHour = 0;
    private int minMinute = 0;
    private int maxHour = 24;
    private int maxMinute = 60;
    String currentDate;
    BaseFullActivity activity;
    /**
     * View ids passed unchanged into the time picker's arguments.
     */
    int[] ids;
    String monthDate;
    AppController appController;
    /**
     * Set by whichever setter ran last; it controls both the parse pattern and which time picker
     * follows.
     */
    private boolean needSeconds = false;
    TimePickerDialog.OnTimeSetListener timeSetListener;
    TimePickerSecondsFragment.OnTimeSecondsSetListener timeSetSecondsListener;
    private int currentHour;
    private int currentMinute;

    public void setAppController(AppController controller, BaseFullActivity activity, TimePickerDialog.OnTimeSetListener onTimeSetListener, int... ids) {
        this.appController = controller;
        this.activity = activity;
        this.timeSetListener = onTimeSetListener;
        this.ids = ids;
        this.needSeconds = false;
    }

    public void setAppControllerSeconds(AppController controller, BaseFullActivity activity, TimePickerSecondsFragment.OnTimeSecondsSetListener onTimeSetListener, int... ids) {
        this.appController = controller;
        this.activity = activity;
        this.timeSetSecondsListener = onTimeSetListener;
        this.ids = ids;
        this.needSeconds = true;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Bundle bundle = this.getArguments();
        final Calendar c = Calendar.getInstance();
        
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        //Reading current month and day from the arguments
        currentDate = String.valueOf(bundle.get("currentDate"));

        Log.i(Common.LOG_TAG, "currentDate : " + currentDate);

        if (currentDate != null) {
            // A date is parsed only when the argument is non-empty and, in minute mode, differs
            // from the "MM/DD HH:MM" placeholder; in seconds mode even that text goes to the
            // parser.
            if (bundle.getString("currentDate", "").length() > 0 && (!currentDate.equals("MM/DD HH:MM") || needSeconds)) {
                Calendar cal = Calendar.getInstance();
                //Creating calendar object from the passed date
                Calendar selectedDate = Calculation.convertStringToDate(appController, currentDate + " " + bundle.getString("currentYear", String.valueOf(cal.get(Calendar.YEAR))), needSeconds ? "MM/dd HH:mm:ss yyyy" : "MM/dd HH:mm yyyy");
                // A null result keeps today's date, so an unreadable value still opens the dialog.
                if (selectedDate != null) {
                    year = selectedDate.get(Calendar.YEAR);
                    month = selectedDate.get(Calendar.MONTH);
                    day = selectedDate.get(Calendar.DAY_OF_MONTH);
                }
            }
        }

        // Create a new instance of Date dialog and return it
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.DateTimePickerCustomTheme, this, year, month, day);

        // Min and max are epoch milliseconds, applied only when their flags are set.
        if (bundle.getBoolean("setMinDate")) {
            dpd.getDatePicker().setMinDate(bundle.getLong("minDate"));
        }

        if (bundle.getBoolean("setMaxDate")) {
            dpd.getDatePicker().setMaxDate(bundle.getLong("maxDate"));
        }
        return dpd;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {

        // Both branches build the same argument bundle, with month stored zero-based as the dialog
        // delivers it, unlike monthDate.
        if(needSeconds) {
            TimePickerSecondsFragment newFragment = new TimePickerSecondsFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("year", year);
            bundle.putInt("month", month);
            bundle.putInt("day", day);
            bundle.putString("currentDate", currentDate);
            bundle.putBoolean("fromDatePicker", true);
            bundle.putIntArray("ids", ids);

            newFragment.setArguments(bundle);
            //Current date transferred to this variable to display in the time picker fragment
            monthDate = Format.twoDigitWholeNumber.format((month + 1)) + "/" + Format.twoDigitWholeNumber.format(day) + "/" + (year);
            newFragment.setOnTimeSetOption(timeSetSecondsListener);
            // Display Time Picker with appropriate monthDate and time on the bottom of the spinner
            newFragment.show(activity.getSupportFragmentManager(), "TimePicker");

        }else {
            TimePickerFragment newFragment = new TimePickerFragment();
            // The plain picker receives the controller and listener directly rather than through
            // the bundle.
            newFragment.setAppController(appController, timeSetListener);
        final Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        bundle.putString("currentDate", currentDate);
        bundle.putBoolean("fromDatePicker", true);
        bundle.putIntArray("ids", ids);

        newFragment.setArguments(bundle);
        //Current date transferred to this variable to display in the time picker fragment
        monthDate = Format.twoDigitWholeNumber.format((month + 1)) + "/" + Format.twoDigitWholeNumber.format(day) + "/" + (year);

        // Display Time Picker with appropriate monthDate and time on the bottom of the spinner
            newFragment.show(getActivity().getFragmentManager(), "TimePicker");
        }
    }

    /**
     * Null until a date has been picked.
     */
    public String getMonthDate() {
        return monthDate;
    }
}
