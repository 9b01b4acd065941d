/*
 * Records six unidentified events through EventLogs, each time being a fixed offset from T0, and
 * opens the unidentified-trip list from the dashboard. The list holds two trips, newest first,
 * with their driving hours. The older trip's log is accepted only after a comment is typed in, and
 * the other is rejected after confirmation. Each decision is read back from the last body the
 * server received at CERTIFY. Resuming the list screen reloads it without the answered trip. At
 * the end one event is left, which neither decision covered.
 */
package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow;

import static com.zenvirio.trucktax.eld.ScreenSteps.lastReceived;
import static com.zenvirio.trucktax.eld.ScreenSteps.next;
import static com.zenvirio.trucktax.eld.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.ServerStandInProcess;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.bean.EventLogs;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.dbHelper.UnidentifiedHandler;
import com.zenvirio.trucktax.eld.obd.EldSteps;
import com.zenvirio.trucktax.eld.obd.StreamData;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.views.UnidentifiedTripActivity;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.views.UnidentifiedTripLogActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The unidentified driving events the app holds show as one trip per run of driving; a trip's
 * log lists its events; accepting (with the required comment) and rejecting send the decisions to
 * the server stand-in, and the answered trips leave the list.
 */
@RunWith(RobolectricTestRunner.class)
public class UnidentifiedTripsTest {
    /**
     * Runs EldSteps.leave after each test to clear the state this test's screens and records leave
     * behind.
     */
    @After
    public void leave() {
        EldSteps.leave();
    }

    /**
     * The endpoint that receives both the accepted and the rejected decisions.
     */
    private static final String CERTIFY = "v11/EventLog/certifyUnidentifiedLogs";
    /**
     * A fixed epoch time in milliseconds. Every event offset below is in milliseconds from it.
     */
    private static final long T0 = 1_780_000_000_000L;

    /**
     * Starts the server once for the class, before any decision is sent to it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandInProcess.ensureStarted();
    }

    @Test
    public void tripLogIsAcceptedWithCommentAndAnotherRejected() throws Exception {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        // The user id set here must match the userId checked in the accepted decision.
        app.getPrefManager().update("user_id", 7001L);
        app.setDriverDetails(new JSONObject().put("userId", 7001).put("companyId", 501).put("driverId", "7001"));
        // The truck title appears in the list header as "Unidentified driving recorded on Truck
        // 42".
        app.getPrefManager().updateTruckTitle("Truck 42");
        // The first trip runs from the driving event at T0 to the OdNotDrivingAutomatic event at
        // T0+4,500,000 ms, which is 1.25 hours. The second trip runs from T0+10,800,000 to
        // T0+12,600,000 ms, which is 1,800,000 ms or 0.5 hours.
        record(app, EventType.DevicePowerUpAutomatic, T0 - 600_000);
        record(app, EventType.DrivingAutomatic, T0);
        record(app, EventType.SpUnidentified, T0 + 3_600_000);
        record(app, EventType.OdNotDrivingAutomatic, T0 + 4_500_000);
        record(app, EventType.DrivingAutomatic, T0 + 10_800_000);
        record(app, EventType.OdNotDrivingAutomatic, T0 + 12_600_000);

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.dash_open_unidentified_trips).performClick();
        ActivityController<UnidentifiedTripActivity> tripsScreen = Robolectric.buildActivity(UnidentifiedTripActivity.class,
                org.robolectric.Shadows.shadowOf(dashboard).getNextStartedActivity()).setup();
        UnidentifiedTripActivity trips = tripsScreen.get();
        assertEquals("Unidentified driving recorded on Truck 42", text(trips.findViewById(R.id.vehicle_name_header_unidentified_trip)));
        RecyclerView list = laidOut(trips.findViewById(R.id.listUnidentifiedTrips));
        assertEquals(2, list.getAdapter().getItemCount());
        // The newer 0.5-hour trip is child 0 and the older 1.25-hour trip is child 1.
        assertEquals("\t0.5\tHrs", text(list.getChildAt(0).findViewById(R.id.tvTotalDrivingDurationValue)));
        assertEquals("\t1.25\tHrs", text(list.getChildAt(1).findViewById(R.id.tvTotalDrivingDurationValue)));

        list.getChildAt(1).findViewById(R.id.imgArrow).performClick();
        UnidentifiedTripLogActivity log = next(trips, UnidentifiedTripLogActivity.class);
        RecyclerView events = laidOut(log.findViewById(R.id.listUnidentifiedTrips));
        // Three events fall in the older trip, and the one at index 1 shows as "Intermediate Log".
        assertEquals(3, events.getAdapter().getItemCount());
        assertEquals("\tIntermediate Log", text(events.getChildAt(1).findViewById(R.id.tvEventTypeValue)));
        log.findViewById(R.id.cv_done).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        comment.findViewById(R.id.logout_ok).performClick();
        // OK with an empty comment only shows the error text. Nothing is sent, and the log stays
        // open.
        assertEquals(View.VISIBLE, comment.findViewById(R.id.errorTextView).getVisibility());
        ((EditText) comment.findViewById(R.id.commentsEditText)).setText("My trip to the yard");
        comment.findViewById(R.id.logout_ok).performClick();
        // The screen finishes once the decision is handled, and only then is the last body read.
        waitFor(log::isFinishing);
        JSONObject accepted = lastReceived(CERTIFY);
        assertEquals("My trip to the yard", accepted.getString("comment"));
        assertEquals(7001, accepted.getInt("userId"));
        // All three events of the trip are sent as accepted, each with a positive logId.
        assertDecisions(accepted.getJSONArray("logs"), true, 3);

        // Pausing and resuming reloads the list, which now holds only the 0.5-hour trip.
        tripsScreen.pause().resume();
        list = laidOut(trips.findViewById(R.id.listUnidentifiedTrips));
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.imgArrow).performClick();
        UnidentifiedTripLogActivity other = next(trips, UnidentifiedTripLogActivity.class);
        other.findViewById(R.id.cv_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_ok).performClick();
        waitFor(other::isFinishing);
        // The rejection covers the trip's two events.
        assertDecisions(lastReceived(CERTIFY).getJSONArray("logs"), false, 2);
        // One of the six events is in neither decision and remains stored, with eventType 6.
        assertEquals(1, new UnidentifiedHandler(app).getRecords().size());
        assertEquals(6, new UnidentifiedHandler(app).getRecords().get(0).getInt("eventType"));
    }

    /** An unidentified event recorded as the cache analysis records it. */
    private static void record(AppController app, EventType type, long time) throws Exception {
        // Marks the event as unidentified and then fills its values from a stream line. The line's
        // second field is the time in seconds, for example "1,1780000000,..." for T0.
        EventLogs events = new EventLogs(app);
        JSONObject event = events.setOtherReadings(new JSONObject().put("unidentified", true), type);
        events.initEventEds(event, new StreamData("1," + time / 1000 + ",1SIMTRUCK00000001,0,120000,4500.5,700,1,40.7,-74.0"));
    }

    /**
     * Each log must carry the expected isAccepted flag and a logId above zero. The count is
     * checked first, so an empty array cannot pass.
     */
    private static void assertDecisions(JSONArray logs, boolean accepted, int count) throws Exception {
        assertEquals(count, logs.length());
        for (int i = 0; i < logs.length(); i++) {
            assertEquals(accepted, logs.getJSONObject(i).getBoolean("isAccepted"));
            assertFalse(logs.getJSONObject(i).getInt("logId") <= 0);
        }
    }

    /**
     * The 1600-pixel height makes every row of these short lists exist as a child before it is
     * read.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
