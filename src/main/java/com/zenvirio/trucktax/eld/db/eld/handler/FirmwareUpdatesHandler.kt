/*
 * Records firmware update answers per ssid and tells whether the latest one is at least a day old.
 * Each save adds a FirmwareUpdates row. The newest row for an ssid is found by timestamp, and
 * isLastAnswerOlderThan24Hours compares it with the clock.
 */
package com.zenvirio.trucktax.eld.db.eld.handler

import android.util.Log
import com.cybenia.config.FlowManager
import com.cybenia.query.SQLite
import com.zenvirio.eld.util.Constants.ONE_DAY
import com.zenvirio.trucktax.eld.common.Constants
import com.zenvirio.trucktax.eld.db.eld.table.FirmwareUpdates
import com.zenvirio.trucktax.eld.db.eld.table.FirmwareUpdates_Table

class FirmwareUpdatesHandler {
    private val className: String = javaClass.simpleName
    fun saveFirmwareData(ssid: String, timestamp: Long, skipCount: Int, firmwareVersion: Long) {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Constants.LOG_TAG, Constants.LOG_ENTER + " " + className + " - " + methodName)
        Log.d(className, "$methodName: ssid: $ssid, timestamp: $timestamp, skipCount: $skipCount, firmwareVersion: $firmwareVersion")
        FirmwareUpdates(ssid, timestamp, skipCount, firmwareVersion).save()
    }

    fun getFirmwareData(ssid: String): FirmwareUpdates? {
        // orderBy with false sorts timestamp in descending order, so querySingle gets the newest
        // row for the ssid, or null if there is none.
        return SQLite.select().from(FirmwareUpdates::class.java)
            .where(FirmwareUpdates_Table.ssid.eq(ssid))
            .orderBy(FirmwareUpdates_Table.timestamp, false)
            .querySingle(FlowManager.getDatabaseForTable(FirmwareUpdates::class.java))
    }

    /**
     * Returns true when no answer is stored. An answer from 10 hours ago gives false and one from
     * 25 hours ago gives true. A timestamp in the future makes the gap negative, which gives
     * false.
     */
    fun isLastAnswerOlderThan24Hours(ssid: String): Boolean {
        val fData = getFirmwareData(ssid)
        val currentTimestamp = System.currentTimeMillis() // Get the current timestamp in milliseconds
        return fData?.let {
            val lastSkippedTimestamp: Long = it.timestamp
            val timeElapsed: Long = currentTimestamp - lastSkippedTimestamp
            timeElapsed >= ONE_DAY
        } ?: return true
    }
}
