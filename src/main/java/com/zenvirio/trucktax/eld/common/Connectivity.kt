package com.zenvirio.trucktax.eld.common

import android.util.Log
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.activity.SettingsActivity
import com.zenvirio.trucktax.eld.db.eld.handler.EldSetupHandler
import com.zenvirio.trucktax.eld.service.EldSetupApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stores the ELD setup the server holds for the driver (ssid, fleetId, deviceType) and re-reads it
 * into the OBD controller; for CommonKt.getEldSetupInfo.
 */
fun eldSetupInfoCallback(appController: AppController): EldSetupApi.EldSetupInfoCallback =
    object : EldSetupApi.EldSetupInfoCallback {
        override fun onSetupInfo(setupInfo: org.json.JSONObject) {
            try {
                EldSetupHandler(appController).saveSetupData(
                    setupInfo.optLong("userId", 0L),
                    setupInfo.optString("ssid", ""),
                    setupInfo.optLong("fleetId", 0L),
                    setupInfo.optString("deviceType", "")
                )
            } catch (e: Exception) {
                ErrorLog.mErrorLog(e)
            }
        }

        override fun onSetupInfoError() {
            Log.w(Constants.LOG_TAG, "ELD setup details not available")
        }
    }

/**
 * Re-reads the driver's ELD setup (SSID, device type) into the OBD controller on the main thread,
 * for CommonKt.checkAndUpdateConnectivity (called when the settings screen registers).
 */
suspend fun connectivityUpdate(appController: AppController, settingUICallBack: SettingsActivity.UICallBack?) {
    withContext(Dispatchers.Main) {
        appController.obdController?.refreshEldConnection()
    }
}
