/*
 * Runs the dashboard against the ELD library's simulated vehicle. EldSteps logs a driver in, opens
 * the dashboard and connects, and the tests then read OBDController and the dashboard's views.
 * Values set on SimulatedVehicle take effect only while the main looper idles in real time, so
 * checks on them go through waitFor. leave runs after each test and stops the one-second loop and
 * the simulator.
 */
package com.zenvirio.trucktax.eld.obd;

import static com.zenvirio.trucktax.eld.obd.EldSteps.app;
import static com.zenvirio.trucktax.eld.obd.EldSteps.connect;
import static com.zenvirio.trucktax.eld.obd.EldSteps.idle;
import static com.zenvirio.trucktax.eld.obd.EldSteps.loggedInDashboard;
import static com.zenvirio.trucktax.eld.obd.EldSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iosix.eldblelib.SimulatedVehicle;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.LoginSteps;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.ServerStandInProcess;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.plus.modules.faultcode.FaultCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * From the dashboard the driver connects to the ELD (Bluetooth is turned on when the app
 * asks), the link is kept and dropped on request, and the ELD's live data reach OBDController and
 * the dashboard's speed bubble.
 */
@RunWith(RobolectricTestRunner.class)
public class EldDeviceTest {

    @After
    public void leave() {
        EldSteps.leave();
    }

    @Test
    public void dashboardScansConnectsAndDisconnectsTheEld() throws Exception {
        DashboardActivity dashboard = loggedInDashboard();
        // connect returns only once the controller is streaming and holds a VIN.
        OBDController obd = connect(dashboard);

        assertEquals(SimulatedVehicle.deviceId, obd.getConnectingSSID());
        // The connected device id is also stored under the "ssid" preference.
        assertEquals(SimulatedVehicle.deviceId, app().getPrefManager().get("ssid", ""));
        assertEquals(3, app().getSsidStatus());
        assertEquals(IOSiXControllerNew.Companion.getApiVersion(app()), obd.getIoSixAPIVersion());
        assertEquals("318", obd.getFirmware());

        obd.disconnectELD();
        // The disconnect finishes through delayed work, so 2.5 seconds of real time pass before
        // the state is read.
        idle(2500);
        assertEquals("disconnected", obd.getStatus());
        assertEquals(0, app().getSsidStatus());
        assertFalse(obd.getConnected() || obd.getStreaming());
        // seq must stay the same over 1.5 more seconds, so no data arrive after the disconnect.
        long seq = obd.getSeq();
        idle(1500);
        assertEquals(seq, obd.getSeq());
    }

    @Test
    public void connectAfterReturningFromAnotherScreenAsksForBluetooth() throws Exception {
        ServerStandInProcess.ensureStarted();
        // Logs in through an intent rather than loggedInDashboard, so the simulator is not reset
        // here.
        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class, LoginSteps.logIn()).setup();
        screen.get().findViewById(R.id.dash_open_fault_codes).performClick();
        Intent open = shadowOf(screen.get()).getNextStartedActivity();
        // The dashboard pauses and stops while the fault code screen runs through to destroy; it
        // then restarts, as when the driver comes back.
        screen.pause().stop();
        Robolectric.buildActivity(FaultCodeActivity.class, open).setup().pause().stop().destroy();
        screen.restart().start().resume();
        View connect = screen.get().findViewById(R.id.dash_con_eld);
        waitFor(() -> connect.getVisibility() == View.VISIBLE);
        connect.performClick();
        waitFor(() -> shadowOf(screen.get()).peekNextStartedActivityForResult() != null);
        // After that round trip, the connect button must still ask to turn Bluetooth on.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen.get()).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void liveDataReachControllerAndSpeedBubble() throws Exception {
        DashboardActivity dashboard = loggedInDashboard();
        OBDController obd = connect(dashboard);
        // Set after connecting; the controller then reports 80.4 km/h as exactly 80.0.
        SimulatedVehicle.speedKph = 80.4;
        SimulatedVehicle.odometerMiles = 120345;
        SimulatedVehicle.engineHours = 4501.25;
        SimulatedVehicle.latitude = "41.878100";
        SimulatedVehicle.longitude = "-87.629800";

        waitFor(() -> obd.getSpeed() == 80.0);
        assertEquals(SimulatedVehicle.vin, obd.getVin());
        assertEquals(SimulatedVehicle.vin, AppController.vehicleVIN);
        assertEquals("120345", obd.getEngineMiles());
        assertEquals(4501.25, obd.getEngineHours(), 0.001);
        assertEquals("1", obd.getEngineStat());
        assertEquals("41.878100", obd.getLat());
        assertEquals("-87.629800", obd.getLon());
        TextView bubble = dashboard.findViewById(R.id.speed_bubble);
        // The bubble shows 49, which is 80 km/h (about 49.7 mph) without its fraction.
        waitFor(() -> bubble.getVisibility() == View.VISIBLE && "49".equals(bubble.getText().toString()));
    }
}
