package com.zenvirio.trucktax.eld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zenvirio.eld.violation.DutyLogList;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.bean.EventLogs;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.obd.StreamData;

import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.dbHelper.UnidentifiedHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * J13: an unidentified on-duty event split by the driver adds the chosen duty status to the driver's
 * log; Save stores what the driver took as the driver's events, even after a pause/resume.
 */
@RunWith(RobolectricTestRunner.class)
public class UnidentifiedEventsTest {

    private AppController app;

    @After
    public void stopCounter() {
        app.getApplicationCounter().stopVinCheck();
    }

    @Test
    public void dutyStatusChosenForAnUnidentifiedEventIsAddedToTheDriversLogAndSaved() throws Exception {
        app = Issue6TestSupport.logIn();
        long hour = 3_600_000L;
        long start = (System.currentTimeMillis() - 3 * hour) / 60_000 * 60_000;
        record(EventType.DrivingAutomatic, start);
        record(EventType.OdNotDrivingAutomatic, start + hour);
        record(EventType.DrivingAutomatic, start + 2 * hour);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = controller.get();

        dashboard.findViewById(R.id.dash_open_unidentified_events).performClick();
        Dialog host = ShadowDialog.getLatestDialog();
        ListView events = findList(host.getWindow().getDecorView());
        org.robolectric.Shadows.shadowOf(events).populateItems();
        assertEquals(3, events.getAdapter().getCount());
        View onDuty = events.getChildAt(1);
        assertEquals(View.VISIBLE, onDuty.findViewById(R.id.ul_checkbox).getVisibility());
        onDuty.findViewById(R.id.ul_alter).performClick();

        Dialog split = ShadowDialog.getLatestDialog();
        split.findViewById(R.id.unidentified_change_r_of).performClick();
        split.findViewById(R.id.unidentified_change_at).performClick();
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog());
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(start + hour + 30 * 60_000L + app.getVc().getAnalysis().getDutyLogList().getOffSet(start + hour));
        clock.updateTime(at.get(java.util.Calendar.HOUR_OF_DAY), at.get(java.util.Calendar.MINUTE));
        click(clock);
        split.findViewById(R.id.unidentified_change_ok).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(4, events.getAdapter().getCount());
        DutyLogList.DutyLog added = (DutyLogList.DutyLog) events.getAdapter().getItem(2);
        assertEquals(1, added.getEventType());
        assertEquals(1, added.getEventCode());
        boolean inLog = false;
        for (DutyLogList.DutyLog n = app.getVc().getAnalysis().getDutyLogList().getHead(); n != null; n = n.getNextNode()) {
            inLog |= n == added;
        }
        assertTrue(inLog);

        // The last driving event ticked; the tick and the split outlive a pause/resume, then Save.
        org.robolectric.Shadows.shadowOf(events).populateItems();
        events.getChildAt(3).findViewById(R.id.ul_checkbox).performClick();
        controller.pause().resume();
        host.findViewById(R.id.unidentified_actions).performClick();
        host.findViewById(R.id.unidentified_actions_save).performClick();
        ArrayList<String> saved = new ArrayList<>();
        for (JSONObject e : new EventDbHandler(app).getDutyStatusLogs(0, Long.MAX_VALUE))
            if ("jmiller".equals(e.optString("user"))) saved.add(e.optInt("eventCode") + "@" + e.optLong("eventDateTime"));
        assertEquals(Arrays.asList("1@" + (start + hour + 30 * 60_000L), "3@" + (start + 2 * hour)), saved);
        List<JSONObject> left = new UnidentifiedHandler(app).getRecords();
        assertEquals(1, left.size());
        assertEquals(start, left.get(0).optLong("eventDateTime"));
    }

    private void record(EventType type, long time) throws Exception {
        EventLogs events = new EventLogs(app);
        JSONObject event = events.setOtherReadings(new JSONObject().put("unidentified", true), type);
        events.initEventEds(event, new StreamData("1," + time / 1000 + ",1SIMTRUCK00000001,0,120000,4500.5,700,1,40.7,-74.0"));
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
