/*
 * Both buttons first log the driver's answer through saveExtraEventLogs and clear
 * ObdConnectCounter.checkIdleFor0, then close the dialog. Choosing on duty also records an
 * OdNotDriving event, updates the log set, sets DosTouchListener.dutyStatusFlag and
 * ObdConnectCounter.checkSpeedIncrease, and redraws the dashboard's log when the dashboard is the
 * current screen.
 */
package com.zenvirio.trucktax.eld.activity.dialog;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.common.counters.ObdConnectCounter;
import com.zenvirio.trucktax.eld.common.listener.DosTouchListener;

import org.json.JSONObject;

/**
 * Asks a driver whose vehicle has stood still while in driving status whether to go on driving or
 * to change to on duty not driving (ObdConnectCounter starts it after the idle interval).
 */
public class DutyStatusChangeDialog extends AppCompatActivity {

    private AppController appController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appController = (AppController) getApplication();
        setContentView(R.layout.dialog_duty_status_change);
        // Touches outside the dialog do not close it, so the driver must pick one of the two
        // buttons.
        setFinishOnTouchOutside(false);
        ((TextView) findViewById(R.id.duty_change_message)).setText(R.string.odnd_pop_message);
        findViewById(R.id.duty_change_continue_driving).setOnClickListener(v -> {
            appController.saveExtraEventLogs(10, getString(R.string.odnd_pop_user_continued_driving));
            ObdConnectCounter.checkIdleFor0 = false;
            finish();
        });
        findViewById(R.id.duty_change_on_duty).setOnClickListener(v -> {
            appController.saveExtraEventLogs(10, getString(R.string.odnd_pop_user_moved_to_odnd));
            // The event type and the empty readings are set on the same object before initEventEds
            // runs on it.
            appController.getStEventDutyStatusEds().setOtherReadings(new JSONObject(), EventType.OdNotDriving);
            appController.getStEventDutyStatusEds().initEventEds();
            appController.updateLogSetForViolation(-1L, null);
            DosTouchListener.dutyStatusFlag = 3;
            ObdConnectCounter.checkIdleFor0 = false;
            ObdConnectCounter.checkSpeedIncrease = true;
            // instanceof is false for null as well, so the cast and the refresh happen only when
            // the dashboard is the current activity.
            if (appController.getCurrentActivity() instanceof DashboardActivity) {
                ((DashboardActivity) appController.getCurrentActivity()).refreshLogUI();
            }
            finish();
        });
    }
}
