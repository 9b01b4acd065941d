/*
 * Reports device, library, firmware and app version details. Hardware values come from
 * android.os.Build and library versions from the given OBDController. The firmware version is
 * cached in PrefManager, and the app version and code are fixed literals.
 */
package com.zenvirio.trucktax.eld.common;

import android.os.Build;
import android.util.Log;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.obd.OBDController;

public class DeviceDetails {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getViolationLibVersion() {
        return com.zenvirio.eld.util.Constants.INSTANCE.getVERSION();
    }

    public static String getIoSixLibVersion(OBDController mOBDController) {
        return mOBDController.getIoSixAPIVersion();
    }

    public static String getPacificTrackVersion(OBDController mOBDController) {
        return mOBDController.getPacificTrackAPIVersion();
    }

    /**
     * Caches the first firmware value other than "0" that the OBD controller reports, and never
     * overwrites a stored value. For example, a report of " 3.1" with nothing stored saves and
     * returns "3.1". A report of "0", or no controller at all, returns whatever is stored, or "".
     */
    public static String getFirmwareVersion(AppController mAppController) {

        if (mAppController.getObdController() != null) {
            String version = mAppController.getObdController().getFirmware();
            if (!version.equals("0")) {
                String firmwareVersion = mAppController.getPrefManager().get(PrefManager.ELD_FIRMWARE, null);
                if (firmwareVersion == null || firmwareVersion.isEmpty()) {
                    Log.d(Common.LOG_TAG, "Firmware version->" + version + "<-");
                    mAppController.getPrefManager().update(PrefManager.ELD_FIRMWARE, version.trim());
                }
            }
        }
        return mAppController.getPrefManager().get(PrefManager.ELD_FIRMWARE, "");
    }

    public static String getAppVersion() {
        return "2212.220923";
    }

    public static int getAppCode() {
        return 31;
    }


}
