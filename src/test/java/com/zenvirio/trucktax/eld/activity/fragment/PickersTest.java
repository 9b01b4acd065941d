/*
 * Opens each picker fragment on a dashboard, seeds it through its arguments and reads back what it
 * hands on. A picker gets setAppController or setAppControllerSeconds before show. show commits
 * through the fragment manager, so the main looper is idled before the dialog is read from
 * ShadowDialog. click presses a button and idles again, which lets DateTimePickerFragment's date
 * dialog open its time dialog.
 */
package com.zenvirio.trucktax.eld.activity.fragment;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.obd.EldSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The date, date-then-time and hour:minute:second pickers write their values. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * Built once per test instance, so every test hosts its fragments on a new dashboard.
     */
    private final DashboardActivity screen = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    private final AppController app = (AppController) screen.getApplication();

    @After
    public void leave() {
        // Stops the one-second loop and resets the simulated ELD so neither carries over into the
        // next test.
        EldSteps.leave();
    }

    @Test
    public void datePickerWritesTheChosenDayIntoItsField() {
        TextView field = new TextView(screen);
        field.setText("Select date");
        DatePickerFragment picker = new DatePickerFragment();
        picker.setAppController(app, screen, field);
        Bundle args = new Bundle();
        args.putString("currentDate", "03/04/2026");
        picker.setArguments(args);
        picker.show(screen.getSupportFragmentManager(), "date");
        ShadowLooper.idleMainLooper();

        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March, read from "03/04/2026" as
        // month/day/year.
        assertEquals(2, dialog.getDatePicker().getMonth());
        assertEquals(4, dialog.getDatePicker().getDayOfMonth());
        // updateDate takes a zero-based month as well; the field shows it again as the two-digit
        // "03/09/2026".
        dialog.updateDate(2026, 2, 9);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("03/09/2026", field.getText().toString());
    }

    @Test
    public void dateThenTimePickerStartsAtTheGivenDateAndHandsOnTheTime() {
        List<Integer> time = new ArrayList<>();
        DateTimePickerFragment picker = new DateTimePickerFragment();
        picker.setAppController(app, screen, (view, hour, minute) -> {
            time.add(hour);
            time.add(minute);
        });
        Bundle args = new Bundle();
        args.putString("currentDate", "03/04 10:20");
        // This currentDate holds no year; the year comes separately from currentYear.
        args.putString("currentYear", "2026");
        picker.setArguments(args);
        picker.show(screen.getSupportFragmentManager(), "dateTime");
        ShadowLooper.idleMainLooper();

        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, date.getDatePicker().getMonth());
        assertEquals(4, date.getDatePicker().getDayOfMonth());
        // Accepting the date opens the time dialog, which becomes the latest dialog.
        click(date, DialogInterface.BUTTON_POSITIVE);
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        clock.updateTime(9, 45);
        click(clock, DialogInterface.BUTTON_POSITIVE);
        assertEquals("03/04/2026", picker.getMonthDate());
        // The listener gets the hour and minute picked on the clock, not the seeded 10:20; the
        // date keeps the month/day/year form.
        assertEquals(List.of(9, 45), time);
    }

    @Test
    public void secondsPickerHandsOnHoursMinutesAndSeconds() {
        List<Integer> time = new ArrayList<>();
        DateTimePickerFragment picker = new DateTimePickerFragment();
        picker.setAppControllerSeconds(app, screen, (hour, minute, second) -> {
            time.add(hour);
            time.add(minute);
            time.add(second);
        });
        Bundle args = new Bundle();
        args.putString("currentDate", "03/04 10:20:30");
        picker.setArguments(args);
        picker.show(screen.getSupportFragmentManager(), "dateTime");
        ShadowLooper.idleMainLooper();
        // Accepts the first dialog; the next one has wheels for hours, minutes and seconds.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        // Only the seconds wheel changes, so the result keeps 10 and 20 from "10:20:30" and
        // replaces 30 with 45.
        Dialog clock = ShadowDialog.getLatestDialog();
        ((NumberPicker) clock.findViewById(R.id.seconds)).setValue(45);
        click(clock, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(10, 20, 45), time);
    }

    /**
     * The cast holds for DatePickerDialog and TimePickerDialog, which extend AlertDialog; idling
     * lets the click's work and any next dialog run.
     */
    private static void click(Dialog dialog, int which) {
        ((android.app.AlertDialog) dialog).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }
}
