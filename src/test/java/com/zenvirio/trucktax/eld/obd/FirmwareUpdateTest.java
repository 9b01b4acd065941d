/*
 * Makes the simulator offer firmware newer than the device runs, connects, waits for the firmware
 * prompt and presses Update. After the press, the stored skip count for the device must be zero.
 * The splash text then shows flash progress until the simulated device reports the new version and
 * the controller is connected on it. firmwarePrompt finds the dialog by its header text.
 */
package com.zenvirio.trucktax.eld.obd;

import static com.zenvirio.trucktax.eld.obd.EldSteps.connect;
import static com.zenvirio.trucktax.eld.obd.EldSteps.loggedInDashboard;
import static com.zenvirio.trucktax.eld.obd.EldSteps.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.iosix.eldblelib.SimulatedVehicle;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.db.eld.handler.FirmwareUpdatesHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * When the ELD maker offers newer firmware than the ELD runs, the stream start raises the
 * firmware prompt; Update is recorded and flashes the ELD, which comes back on the new version.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    @After
    public void leave() {
        EldSteps.leave();
    }

    @Test
    public void newerFirmwareRaisesPromptAndUpdateFlashesTheEld() throws Exception {
        DashboardActivity dashboard = loggedInDashboard();
        // Set before connecting, so the check at stream start already sees 320 on offer.
        SimulatedVehicle.serverFirmware = "320";
        OBDController obd = connect(dashboard);

        waitFor(() -> firmwarePrompt() != null);
        Dialog prompt = firmwarePrompt();
        assertEquals(dashboard.getString(R.string.firmware_update_initial_message),
                ((TextView) prompt.findViewById(R.id.firmware_update_info_text)).getText().toString());
        prompt.findViewById(R.id.firmware_update_ok).performClick();
        // Pressing Update leaves the stored skip count for this device at zero.
        assertEquals(0, new FirmwareUpdatesHandler().getFirmwareData(SimulatedVehicle.deviceId).getSkipCount());

        TextView status = dashboard.findViewById(R.id.dash_splash_text);
        waitFor(() -> status.getText().toString().startsWith("BLE Flash Status: Bytes Uploaded"));
        waitFor(() -> "320".equals(SimulatedVehicle.deviceFirmware));
        // After flashing, the controller must be connected again and report the new version.
        waitFor(() -> "connected".equals(obd.getStatus()) && "320".equals(obd.getFirmware()));
    }

    private static Dialog firmwarePrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView header = dialog.findViewById(com.eldmandate.hos.R.id.pop_header_text);
            // The shown-dialog list can include dismissed dialogs, hence isShowing; the header id
            // comes from com.eldmandate.hos.R, and contentEquals compares against the
            // CharSequence.
            if (dialog.isShowing() && header != null && "ELD firmware update".contentEquals(header.getText())) {
                return dialog;
            }
        }
        return null;
    }
}
