package com.zenvirio.trucktax.eld.service;

import static com.zenvirio.trucktax.eld.ServerStandInProcess.received;
import static com.zenvirio.trucktax.eld.service.Issue8SyncSupport.loggedIn;
import static com.zenvirio.trucktax.eld.service.Issue8SyncSupport.row;
import static com.zenvirio.trucktax.eld.service.Issue8SyncSupport.status;
import static com.zenvirio.trucktax.eld.service.Issue8SyncSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.ServerStandInProcess;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.common.listener.DosTouchListener;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.dbHelper.UserDbHelper;
import com.zenvirio.trucktax.eld.obd.Issue5EldSteps;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J32 to J34: the driver's events of the last 14 days (and one by id) come back from the server
 * stand-in into the local store, the manual refresh completes, and the dashboard asks for the
 * company's SSIDs and the driver's special category.
 */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshDashboardTest {

    @After
    public void leave() {
        Issue5EldSteps.leave();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandInProcess.ensureStarted();
    }

    @Test
    public void uploadedEventsComeBackFromTheFourteenDayPullAndById() throws Exception {
        AppController app = loggedIn();
        app.getStEventDutyStatusEds().setOtherReadings(new JSONObject().put("eventComments", "J32 duty"), EventType.SleeperBerth);
        app.getStEventDutyStatusEds().initEventEds();
        app.getStEventDutyStatusEds().setOtherReadings(new JSONObject().put("eventComments", "J32 malfunction"), EventType.MalfunctionLogged);
        app.getStEventDutyStatusEds().initEventEds();
        waitFor(() -> "complete".equals(status(app, "events", "syncStatus", "eventComments = 'J32 malfunction'")));
        JSONObject sent = row(app, "SELECT eventSeqId, serverSeqId FROM events WHERE eventComments = 'J32 duty'");
        JSONObject malfunction = row(app, "SELECT eventSeqId, serverSeqId FROM events WHERE eventComments = 'J32 malfunction'");

        // The local copies are replaced by the server's (the malfunction comes from the event-types call).
        app.getPushEventLogApi().getDriverDutyForDateRange("7001", "501", false, true);
        waitFor(() -> row(app, "SELECT eventSeqId FROM events WHERE serverSeqId = ? AND eventSeqId > ?",
                malfunction.optString("serverSeqId"), malfunction.optString("eventSeqId")) != null);
        JSONObject pulled = row(app, "SELECT eventSeqId, eventType, eventCode, syncStatus FROM events WHERE serverSeqId = ?", sent.getString("serverSeqId"));
        assertNotEquals(sent.getString("eventSeqId"), pulled.getString("eventSeqId"));
        assertEquals("1/2/complete", pulled.getString("eventType") + "/" + pulled.getString("eventCode") + "/" + pulled.getString("syncStatus"));
        assertEquals(1, DosTouchListener.dutyStatusFlag);

        new EventDbHandler(app).getWritableDatabase().execSQL("DELETE FROM events WHERE serverSeqId = ?", new Object[]{sent.getLong("serverSeqId")});
        app.getPushEventLogApi().getEventByIdFromServer(sent.getLong("serverSeqId"));
        waitFor(() -> "J32 duty".equals(status(app, "events", "eventComments", "serverSeqId = ?", sent.optString("serverSeqId"))));
    }

    @Test
    public void refreshFromTheToolbarCompletesAndHidesItsProgressBar() throws Exception {
        AppController app = loggedIn();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        app.getMenu().performIdentifierAction(R.id.dash_sync, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.refresh_button).performClick();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.prg_bar_dashboard).getVisibility());

        waitFor(() -> dashboard.findViewById(R.id.prg_bar_dashboard).getVisibility() == View.GONE);
        assertEquals("Data Refreshed Successfully!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> new UserDbHelper(app).getLoginUser() != null);
        assertEquals("Jake", new UserDbHelper(app).getLoginUser().getString("firstName"));
    }

    @Test
    public void dashboardAsksForTheCompanySsidsAndTheDriversSpecialCategory() throws Exception {
        AppController app = loggedIn();
        app.getDriverDetails().put("modStatus", "2");
        int asked = received("v5/getSSIDByCompany").length();
        Robolectric.buildActivity(DashboardActivity.class).setup();
        waitFor(() -> "0".equals(app.getDriverDetails().optString("modStatus")));
        waitFor(() -> {
            try {
                return received("v5/getSSIDByCompany").length() > asked;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(received("v5/getSSIDByCompany").endsWith("{\"companyId\":501}]"));
    }
}
