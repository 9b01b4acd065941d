/*
 * Saves and loads ELD setup rows looked up by userId. saveSetupData fills any blank argument from
 * the driver details, the controller's connecting ssid or the preferred ELD type. It then saves
 * the row and returns the controller's refreshed connection.
 */
package com.zenvirio.trucktax.eld.db.eld.handler

import android.util.Log
import com.cybenia.config.FlowManager
import com.cybenia.query.SQLite
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.common.Configurations
import com.zenvirio.trucktax.eld.common.Constants
import com.zenvirio.trucktax.eld.common.PrefManager
import com.zenvirio.trucktax.eld.db.eld.form.EldConnection
import com.zenvirio.trucktax.eld.db.eld.table.EldSetup
import com.zenvirio.trucktax.eld.db.eld.table.EldSetup_Table
import org.json.JSONException

class EldSetupHandler(val appController: AppController) {

    private val className: String = javaClass.simpleName

    @Throws(JSONException::class)
    fun saveSetupData(userId: Long, ssid: String, fleetId: Long, deviceType: String): EldConnection {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Constants.LOG_TAG, Constants.LOG_ENTER + " " + className + " - " + methodName)

        // A userId of 0 means the driver in driverDetails. getLong throws JSONException if that
        // object has no userId.
        val uid = if(userId == 0L) appController.driverDetails.getLong("userId") else userId
        // An existing row for the user is loaded and changed; a new EldSetup is built only when
        // none exists.
        val setup: EldSetup = getSetupDetails(uid) ?: EldSetup(uid)
        setup.ssid = if(ssid.isEmpty()) appController.obdController.connectingSSID else ssid
        // fleetId is always written, even when it is 0.
        setup.fleetId = fleetId
        setup.deviceType = if(deviceType.isEmpty()) appController.prefManager.get(PrefManager.PREFERRED_ELD_TYPE, Configurations.DEFAULT_BLE) else deviceType
        Log.d(Constants.LOG_TAG, "$setup")
        setup.save()
        Log.i(Constants.LOG_TAG, Constants.LOG_EXIT + " " + className + " - " + methodName)
        // The !! throws if the controller returns no connection.
        return appController.obdController.refreshEldConnection()!!
    }

    /**
     * Returns null when driverDetails has no userId or holds it as an empty string, so no query
     * runs without a driver.
     */
    fun getSetupDetails(): EldSetup? {
        return if(appController.driverDetails.has("userId")
            && appController.driverDetails.getString("userId").isNotEmpty())
            getSetupDetails(appController.driverDetails.getLong("userId"))
        else
            null
    }

    fun getSetupDetails(userId: Long): EldSetup? {
        return SQLite.select().from(EldSetup::class.java).where(EldSetup_Table.userId.`is`(userId))
            .querySingle(FlowManager.getDatabaseForTable(EldSetup::class.java))
    }
}
