/*
 * Reports a fault code from SimulatedVehicle, connects, and follows it through FaultCodeHelper's
 * fault_codes rows for the truck's VIN. It then checks the fault-code screen opened from the
 * dashboard, and finally the upload that removes the row. The second test inserts one row with no
 * VIN and one with the VIN, then syncs once. It counts the "SPN1234" occurrences the server
 * received to prove each row went out exactly once. It also checks that the refused row is kept
 * with an error status and one retry.
 */
package com.zenvirio.trucktax.eld.plus.modules.faultcode;

import static com.zenvirio.trucktax.eld.ServerStandInProcess.received;
import static com.zenvirio.trucktax.eld.obd.EldSteps.app;
import static com.zenvirio.trucktax.eld.obd.EldSteps.connect;
import static com.zenvirio.trucktax.eld.obd.EldSteps.idle;
import static com.zenvirio.trucktax.eld.obd.EldSteps.loggedInDashboard;
import static com.zenvirio.trucktax.eld.obd.EldSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iosix.eldblelib.SimulatedVehicle;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.dbHelper.FaultCodeHelper;
import com.zenvirio.trucktax.eld.service.PushFaultCodesAPI;
import com.zenvirio.trucktax.eld.obd.EldSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * An engine fault code the ELD reports is stored in fault_codes, listed on the fault-code
 * screen for the truck's VIN and uploaded to the server, which removes the row; each server reply
 * is credited to the row it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class FaultCodesTest {

    /**
     * Runs EldSteps.leave after each test to end the ELD link and the logged-in state the tests
     * set up.
     */
    @After
    public void leave() {
        EldSteps.leave();
    }

    @Test
    public void eldFaultCodeIsStoredListedAndUploaded() throws Exception {
        DashboardActivity dashboard = loggedInDashboard();
        // The row's fault_code joins the name and the first number, "Engine Oil Pressure (100)",
        // while the second number is stored as fmi "1".
        SimulatedVehicle.faultCodes.add(new SimulatedVehicle.FaultCode(100, 1, "Engine Oil Pressure", "Engine #1"));
        connect(dashboard);
        String vin = SimulatedVehicle.vin;
        FaultCodeHelper faultCodes = new FaultCodeHelper(app());
        waitFor(() -> faultCodes.getAllFaultCodes(vin).size() == 1);
        Map<String, Object> row = faultCodes.getAllFaultCodes(vin).get(0);
        assertEquals("Engine Oil Pressure (100)", row.get("fault_code"));
        assertEquals("1", row.get("fmi"));
        // A new row waits as "pending" until the server answers.
        assertEquals("pending", row.get("sync_status"));

        dashboard.findViewById(R.id.dash_open_fault_codes).performClick();
        // The click only records an intent. The screen is built from that intent, so it gets the
        // same extras.
        FaultCodeActivity screen = Robolectric.buildActivity(FaultCodeActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertEquals(vin, ((TextView) screen.findViewById(R.id.vin_value)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // A fixed 480 by 800 layout makes the adapter create its row as child 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list title adds "FMI" and the part name in brackets to the stored fault_code.
        assertEquals("Engine Oil Pressure (100) FMI 1 (Engine #1)",
                ((TextView) list.getChildAt(0).findViewById(R.id.fault_code_title)).getText().toString());

        // The row is deleted once the server accepts it, so waiting for an empty list waits for
        // the upload.
        waitFor(() -> faultCodes.getAllFaultCodes(vin).isEmpty());
        String uploaded = received("v11/Eld/saveFaultCode");
        assertTrue(uploaded, uploaded.contains("\"fault_code\":\"Engine Oil Pressure (100)\"") && uploaded.contains("\"login_id\":\"jmiller\""));
    }

    @Test
    public void eachReplyIsCreditedToItsOwnRowAndRetriesCount() throws Exception {
        loggedInDashboard();
        FaultCodeHelper faultCodes = new FaultCodeHelper(app());
        // With the VIN blank, the first dummy row is stored under the empty VIN.
        AppController.vehicleVIN = "";
        faultCodes.insertDummyFaultCode(); // no VIN yet: the server refuses it
        AppController.vehicleVIN = SimulatedVehicle.vin;
        faultCodes.insertDummyFaultCode();
        // With limit -1, split keeps trailing empties, so the piece count is the occurrence count
        // plus one. Two "SPN1234" occurrences give three pieces, for example. This makes it a
        // baseline of the rows already sent.
        int sent = received("v11/Eld/saveFaultCode").split("SPN1234", -1).length;

        // Syncs explicitly, so both rows go out in this one call.
        new PushFaultCodesAPI(app()).syncFaultCodes();
        waitFor(() -> faultCodes.getAllFaultCodes(SimulatedVehicle.vin).isEmpty());
        // The idle gives any second send time to arrive before the count is taken.
        idle(1000);
        // each row went out once: a reply does not send again the row still waiting for its own
        assertEquals(sent + 2, received("v11/Eld/saveFaultCode").split("SPN1234", -1).length);
        List<Map<String, Object>> refused = faultCodes.getAllFaultCodes("");
        assertEquals(1, refused.size());
        assertEquals("error", refused.get(0).get("sync_status"));
        // The refused row stays with status "error" and api_retry 1 after its single attempt.
        assertEquals(1, refused.get(0).get("api_retry"));
    }
}
