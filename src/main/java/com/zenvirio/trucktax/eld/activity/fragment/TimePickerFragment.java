package com.zenvirio.trucktax.eld.activity.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;

import java.util.Calendar;

/**
 * Hour and minute picker shown after DateTimePickerFragment's date; the chosen time goes to the
 * listener. It is a platform DialogFragment because DateTimePickerFragment shows it on the
 * activity's platform fragment manager. The preset time is the "HH:mm" after the space of the
 * "currentDate" argument, else now.
 */
@SuppressWarnings("deprecation")
public class TimePickerFragment extends DialogFragment {
    AppController appController;
    TimePickerDialog.OnTimeSetListener timeSetListener;

    public void setAppController(AppController controller, TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        this.appController = controller;
        this.timeSetListener = onTimeSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        Bundle bundle = getArguments();
        String currentDate = bundle == null ? null : bundle.getString("currentDate");
        if (currentDate != null && currentDate.contains(" ")) {
            String[] time = currentDate.substring(currentDate.indexOf(' ') + 1).trim().split(":");
            try {
                if (time.length >= 2) {
                    hour = Integer.parseInt(time[0]);
                    minute = Integer.parseInt(time[1]);
                }
            } catch (NumberFormatException e) {
                // not a time: keep now
            }
        }
        return new TimePickerDialog(getActivity(), R.style.DateTimePickerCustomTheme, (view, h, m) -> {
            if (timeSetListener != null) timeSetListener.onTimeSet(view, h, m);
        }, hour, minute, true);
    }
}
