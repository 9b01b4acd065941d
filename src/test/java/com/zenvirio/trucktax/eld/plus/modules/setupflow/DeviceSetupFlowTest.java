/*
 * Starts from the dashboard with Bluetooth on, a previously used ssid, a power-unit VIN and
 * support numbers in storage. It then drives DeviceConnectionActivity's search twice, with a back
 * press between that returns to the search view. The first search connects SimulatedVehicle's
 * device, so the second search's list changes shape. Opening that device leads to
 * DeviceConnectedActivity, whose readings, support call flow with the CALL_PHONE permission, and
 * two exit buttons are checked in turn. The second test checks that the first back press only
 * returns to the search view and the second one finishes the screen.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow;

import static com.zenvirio.trucktax.eld.ScreenSteps.next;
import static com.zenvirio.trucktax.eld.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iosix.eldblelib.SimulatedVehicle;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.common.PrefManager;
import com.zenvirio.trucktax.eld.dbHelper.SupportDetailsHelper;
import com.zenvirio.trucktax.eld.obd.EldSteps;
import com.zenvirio.trucktax.eld.plus.modules.setupflow.ui.DeviceConnectedActivity;
import com.zenvirio.trucktax.eld.plus.modules.setupflow.ui.DeviceConnectionActivity;
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter.TractorTrailerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * From the dashboard the driver searches ELDs (the device stand-in, through OBDController's
 * scan), goes back to the search view, searches again and opens the ELD found; the connected screen
 * shows its live readings against the power unit's VIN, calls support (asking for the permission
 * first), reselects the power unit and skips to the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSetupFlowTest {

    /**
     * Runs EldSteps.leave after each test, so the ELD connection made by the search does not carry
     * into the next test.
     */
    @After
    public void leave() {
        EldSteps.leave();
    }

    @Test
    public void searchOpenDeviceSeeReadingsCallSupportAndLeave() throws Exception {
        // Clears the simulated device first, because this test does not start through
        // loggedInDashboard.
        SimulatedVehicle.reset();
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        // The shadow adapter is switched on so the scan can run.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        // The stored ssid is what puts ELD-PREV-0002 into the first list as a previously connected
        // device.
        app.getPrefManager().update("ssid", "ELD-PREV-0002");
        // This power-unit VIN differs from the ELD's own VIN, so the connected screen shows both
        // separately.
        app.getPrefManager().update(PrefManager.VIN, "1SIMTRUCK00000999");
        // Numbers are stored comma-separated, and the call below dials the first one, 8885550123.
        new SupportDetailsHelper(app).saveSupportDetails(new JSONObject().put("english", "8885550123,8885550124"), "1");

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.dash_open_device_connection).performClick();
        DeviceConnectionActivity search = next(dashboard, DeviceConnectionActivity.class);
        RecyclerView list = search.findViewById(R.id.availableDeviceList);

        search.findViewById(R.id.searchDevices).performClick();
        // The first search gives four rows. ELD-PREV-0002 is at position 1 and the simulated
        // device at position 3.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        laidOut(list);
        assertEquals("ID: ELD-PREV-0002", text(list.getChildAt(1), R.id.device_id));
        assertEquals("ID: " + SimulatedVehicle.deviceId, text(list.getChildAt(3), R.id.device_id));
        // Back from the list does not leave the screen. It restores the title, shows the search
        // image again and hides the list.
        search.onBackPressed();
        assertEquals(search.getString(R.string.ecm_linked_devices), text(search.getWindow().getDecorView(), R.id.titleText));
        assertEquals(View.VISIBLE, search.findViewById(R.id.imageSearchDevice).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The ELD connected by the first search is now the previously connected one.
        search.findViewById(R.id.searchDevices).performClick();
        // The second search must give three rows, and the test also waits for the controller to
        // hold the simulated VIN, which shows that the first search's connection is done.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && app.getObdController().getVin().equals(SimulatedVehicle.vin));
        laidOut(list);
        assertEquals("ID: " + SimulatedVehicle.deviceId, text(list.getChildAt(1), R.id.device_id));
        list.getChildAt(1).performClick();

        DeviceConnectedActivity connected = next(search, DeviceConnectedActivity.class);
        // These readings come from the simulated device; only the power-unit VIN comes from the
        // stored preference.
        assertEquals("On", text(connected, R.id.tv_engine_status));
        assertEquals("120000", text(connected, R.id.tv_odometer_value));
        assertEquals("4500.5", text(connected, R.id.tv_engine_hours_value));
        assertEquals("1SIMTRUCK00000001", text(connected, R.id.tv_eld_vin_value));
        assertEquals("1SIMTRUCK00000999", text(connected, R.id.tv_power_unit_vin_value));

        connected.findViewById(R.id.btn_call_support).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Without the permission, the positive button only asks for CALL_PHONE. No call starts,
        // and the dialog stays open.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(connected).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(connected).getNextStartedActivity().getAction());
        assertNull(shadowOf(connected).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        // Grants the permission and registers a dialer for ACTION_CALL to the first number, so the
        // call intent resolves in the shadow package manager.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ResolveInfo phone = new ResolveInfo();
        phone.activityInfo = new ActivityInfo();
        phone.activityInfo.packageName = "com.android.phone";
        phone.activityInfo.name = "com.android.phone.Dialer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:8885550123")), phone);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent call = shadowOf(connected).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:8885550123", call.getDataString());
        // Once the call starts, the dialog is dismissed.
        assertTrue(!dialog.isShowing());

        connected.findViewById(R.id.reselectPowerUnit).performClick();
        next(connected, TractorTrailerActivity.class);
        connected.findViewById(R.id.skipToDashboard).performClick();
        next(connected, DashboardActivity.class);
        // Skipping to the dashboard also finishes the connected screen, so it does not stay behind
        // in the back stack.
        assertTrue(connected.isFinishing());
    }

    @Test
    public void backFromTheDeviceListThenBackAgainLeaves() {
        SimulatedVehicle.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.dash_open_device_connection).performClick();
        DeviceConnectionActivity search = next(dashboard, DeviceConnectionActivity.class);
        RecyclerView list = search.findViewById(R.id.availableDeviceList);
        search.findViewById(R.id.searchDevices).performClick();
        waitFor(() -> list.getAdapter() != null);
        // The first back from the device list returns to the search view and keeps the screen
        // open.
        search.onBackPressed();
        assertEquals(View.VISIBLE, search.findViewById(R.id.imageSearchDevice).getVisibility());
        assertTrue(!search.isFinishing());
        search.onBackPressed();
        // Only the second back finishes the screen.
        assertTrue(search.isFinishing());
    }

    /**
     * Reads a TextView through the activity's decor view, so ids are found anywhere in its window.
     */
    private static String text(DeviceConnectedActivity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A fixed 480 by 800 size and a layout pass are needed before getChildAt can return rows.
     */
    private static void laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
