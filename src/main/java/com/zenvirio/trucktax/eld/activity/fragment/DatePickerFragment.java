/*
 * Shows a date-picker dialog that writes the chosen date into a caller-supplied TextView as
 * MM/dd/yyyy. The caller wires it through setAppController or setTextView before showing it. The
 * caller also passes arguments: an optional currentDate that seeds the picker, optional min and
 * max bounds in milliseconds, and a className that switches the text colour used on selection.
 * onCreateDialog reads those arguments and records the login flag. onDateSet, the dialog's
 * callback, then formats the date, colours the text and hides the navigation bar through the app
 * controller.
 */
package com.zenvirio.trucktax.eld.activity.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.BaseFullActivity;
import com.zenvirio.trucktax.eld.common.Common;

import java.text.DecimalFormat;
import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private TextView textView;
    private BaseFullActivity activity;
    /**
     * Placeholder text captured when the view is attached; a currentDate equal to it counts as no
     * date, so the picker opens on today.
     */
    private String defaultLabel;
    private AppController appController;
    private boolean isLogin;
    private DatePickerDialog.OnDateSetListener dateSetListener = null;

    public void setAppController(AppController controller, BaseFullActivity activity, TextView tv) {
        setAppController(controller);
        this.activity = activity;
        setTextView(tv);
    }

    public void setAppController(AppController controller) {
        appController = controller;
    }

    public void setTextView(TextView tv) {
        textView = tv;
        // The view must be non-null here, and its text at this moment becomes the placeholder.
        defaultLabel = textView.getText().toString();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        Bundle bundle = this.getArguments();
        final Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        String fetchCurrentDate = null;

        if(bundle != null){
        	 // String.valueOf turns an absent key into the text "null", so the getString length
        	 // test below is what rejects a missing date.
        	 fetchCurrentDate = String.valueOf(bundle.get("currentDate"));
        }
        
        Log.i(Common.LOG_TAG,"currentDate : "+fetchCurrentDate);
        
        // If the date field contains a real date from there automatically fetch it
        if (fetchCurrentDate != null 
        		&& bundle.getString("currentDate", "").length() > 0 
        		&& !fetchCurrentDate.equals(defaultLabel)) {
            // Parse the MM/dd/yyyy date passed in the arguments

            String[] dateParts = bundle.getString("currentDate", "").split("/");
            // Only an exact three-part split is used; anything else keeps today's values. Calendar
            // months start at 0, so a month part of 12 becomes 11, and non-numeric parts make
            // parseInt throw.
            if (dateParts.length == 3) {
                year = Integer.parseInt(dateParts[2]);
                month = Integer.parseInt(dateParts[0]) - 1;
                day = Integer.parseInt(dateParts[1]);
            }
        }
        
        // A listener set through setDateSetListener replaces this fragment as the callback, so
        // onDateSet below, with its text update and nav-bar hiding, is then skipped.
        DatePickerDialog dpd =  new DatePickerDialog(requireContext(),
        		R.style.DateTimePickerCustomTheme,
        		this.dateSetListener == null ? this : this.dateSetListener,
        		year, month, day
        );

        if(bundle != null){
	        if(bundle.getBoolean("setMinDate")){
	        	// Bounds are epoch milliseconds and apply only when their flag is true.
	        	dpd.getDatePicker().setMinDate(bundle.getLong("minDate"));
	        }
	        
	        if(bundle.getBoolean("setMaxDate")){
	        	dpd.getDatePicker().setMaxDate(bundle.getLong("maxDate"));
	        }
	        
	        // The match ignores case, and the flag only changes the text colour chosen in
	        // onDateSet.
	        if(bundle.getString("className") != null && bundle.getString("className").equalsIgnoreCase("LoginActivity")){
	        	isLogin = true;
	        }
        }
        // Create a new instance of DatePickerDialog and return it
        return dpd;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Show the selected date in the text view as MM/dd/yyyy
        String currentDate;

        if (textView != null) {
            DecimalFormat formatCurrDigits = new DecimalFormat ("00");
            // DecimalFormat "00" pads to two digits after the zero-based month is shifted back:
            // month 0 and day 5 give "01/05/" followed by the year.
            currentDate = formatCurrDigits.format(month + 1) + "/" + formatCurrDigits.format(day) + "/" + year;
            textView.setText(currentDate);

            if (isLogin) {
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setTextColor(Common.getColorFromAttr(requireContext(), R.attr.textDefaultColor));
            }
        }

        // This runs even without a text view, so appController must have been set before a date is
        // chosen.
        appController.getCommon().hideNavBar();
    }

    public void setDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.dateSetListener = listener;
    }
}
