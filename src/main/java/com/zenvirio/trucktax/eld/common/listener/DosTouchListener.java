package com.zenvirio.trucktax.eld.common.listener;

import android.view.MotionEvent;
import android.view.View;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.bean.enums.EventType;

import org.json.JSONObject;

/**
 * The touch listener of the dashboard's duty-status buttons, and the driver's current duty-status
 * state shared by the counters and the sync code.
 */
public class DosTouchListener implements View.OnTouchListener {
    /** Current duty status: 0 off duty, 1 sleeper berth, 2 driving, 3 on duty not driving. */
    public static int dutyStatusFlag = 0;
    /** Special driving mode: 0 none (conventional), 1 personal conveyance, 2 yard moves. */
    public static int modStatusFlag = 0;
    /** True when the driver chose driving by hand rather than the vehicle's motion. */
    public static boolean drivingManual = false;

    /** The duty-status buttons, in the order of dutyStatusFlag. */
    public static final int[] BUTTONS = {R.id.dash_dos_off, R.id.dash_dos_sb, R.id.dash_dos_driving, R.id.dash_dos_on};
    private static final EventType[] STATUSES = {EventType.OffDuty, EventType.SleeperBerth, EventType.Driving, EventType.OdNotDriving};

    private final AppController appController;

    public DosTouchListener(AppController appController) {
        this.appController = appController;
    }

    public static boolean isDriving() {
        return dutyStatusFlag == 2;
    }

    /** A touch on a duty-status button records that duty status for the driver, unless it is the current one. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return false;
        for (int flag = 0; flag < BUTTONS.length; flag++) {
            if (BUTTONS[flag] != v.getId() || flag == dutyStatusFlag) continue;
            appController.getStEventDutyStatusEds().setOtherReadings(new JSONObject(), STATUSES[flag]);
            appController.getStEventDutyStatusEds().initEventEds();
            appController.updateLogSetForViolation(-1L, null);
            dutyStatusFlag = flag;
            drivingManual = flag == 2;
            if (appController.getCurrentActivity() instanceof DashboardActivity) {
                ((DashboardActivity) appController.getCurrentActivity()).refreshLogUI();
            }
        }
        return false;
    }
}
