/*
 * Stores debug text for the logged-in user and feeds it back out for upload and display.
 * addDebugData joins the lines into one row and inserts it on an IO coroutine. getDebugDataJson
 * returns the oldest unsent row as JSON, and updateDebugData records the new status once it is
 * sent. The user and company are read from AppController at call time. Apart from addDebugData,
 * every method calls the DAO on the caller's thread.
 */
package com.zenvirio.trucktax.eld.plus.modules.debug.repository

import android.content.Context

import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.bean.StEventDutyStatusEds
import com.zenvirio.trucktax.eld.common.FusedLatLongConnect
import com.zenvirio.trucktax.eld.common.PrefManager
import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService
import com.zenvirio.trucktax.eld.plus.modules.debug.data.DebugDataDao
import com.zenvirio.trucktax.eld.plus.modules.debug.data.DebugDataEntity

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class DebugDataRepository @Inject constructor(context: Context) {

    internal val debugDataDao: DebugDataDao = DatabaseService.getInstance(context).debugDataDao()
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    internal val prefManager = PrefManager(context)
    /**
     * Returns at once. The insert runs later on the IO scope, so a read made right after this call
     * may not see the new row yet.
     */
    fun addDebugData (debugData: ArrayList<String>,syncStatus: String? = null){
        coroutineScope.launch {
            // Each line gets a CRLF, so ["a","b"] is stored as "a\r\nb\r\n", including the
            // trailing separator.
            val outText = StringBuilder()
            debugData.forEach { indivText ->
                outText.append(indivText).append("\r\n")
            }
            // Firmware falls back to "0" when the preference is unset. ssid falls back to the
            // stored preference when the current value is blank. A null status becomes "pending",
            // which the DAO counts as unsent.
            val data = DebugDataEntity.convertDebugDataToDbModelData(
                userId = AppController.userId.toInt(),
                companyId = AppController.companyId ,
                outText.toString(),
                prefManager.get(PrefManager.ELD_FIRMWARE, "0"),
                FusedLatLongConnect.latitude,
                FusedLatLongConnect.longitude,
                StEventDutyStatusEds.vin,
                syncStatus = syncStatus ?: "pending",
                ssid = StEventDutyStatusEds.ssid.ifBlank { prefManager.get(PrefManager.SSID, "") }
            )
            debugDataDao.add(data)
        }
    }

    /**
     * Setting 'complete' removes the row from getNextSyncDebugData and the remaining count, and
     * makes it eligible for deleteCompletedRecord8daysOld.
     */
    fun updateDebugData(debugId : Int, syncStatus :String){
        debugDataDao.updateDebugData(debugId,syncStatus)
    }

    fun getRemainingSyncCount(userId : Int):Int{
        // A null count from the DAO is reported as 0.
        return debugDataDao.getRemainingSyncCount(userId) ?: 0
    }

    /**
     * Returns null when the user has no rows to send. Each pass deletes one row with
     * companyId <= 0 before recursing, so it ends once a row with a company is found or the rows
     * run out.
     */
    fun getDebugDataJson (): JSONObject? {
        val userId = AppController.userId.toInt()
        var  jsonData: JSONObject? = null
        val nextDebugData = debugDataDao.getNextSyncDebugData(userId)
        if (nextDebugData != null){
            if(nextDebugData.companyId > 0){
                // Numbers keep their numeric JSON types here, and the timestamp key is lowercase
                // "datetime". syncStatus is not included.
                jsonData = JSONObject()
                jsonData.put("debugId", nextDebugData.debugId)
                jsonData.put("companyId", nextDebugData.companyId)
                jsonData.put("userId", nextDebugData.userId)
                jsonData.put("datetime", nextDebugData.dateTime)
                jsonData.put("vin", nextDebugData.vin)
                jsonData.put("mobileMake", nextDebugData.mobileMake)
                jsonData.put("mobileModel", nextDebugData.mobileModel)
                jsonData.put("osVersion", nextDebugData.osVersion)
                jsonData.put("firmwareVersion", nextDebugData.firmwareVersion)
                jsonData.put("appVersion", nextDebugData.appVersion)
                jsonData.put("debugText", nextDebugData.debugText)
                jsonData.put("latitude", nextDebugData.latitude)
                jsonData.put("longitude", nextDebugData.longitude)
                jsonData.put("ssid", nextDebugData.ssid)
            }else{
                // Records without a company are dropped and the next one is tried
                debugDataDao.deleteRecordById(nextDebugData.debugId)
                // Each consecutive company-less row at the head of the queue adds one level of
                // recursion.
                jsonData = getDebugDataJson()
            }

        }

        return  jsonData
    }


    fun getDebugDataForTableView (): ArrayList<String>{
        val arrayDebugData = ArrayList<String>()
        val userId = AppController.userId.toInt()
        // One object is reused for every row. Each row overwrites the same keys, and toString
        // captures a separate snapshot per row.
        val jsonObject = JSONObject()
        val debugTableViewData = debugDataDao.getSyncDebugData(userId)
        if (debugTableViewData != null){
            // Rows of every status are listed, including 'complete'. Company-less rows are skipped
            // but, unlike in getDebugDataJson, they are not deleted.
            debugTableViewData.forEach { eachData ->
                if (eachData.companyId > 0){
                    // Every value is stored as a string here, unlike the upload JSON.
                    jsonObject.put("debugId", eachData.debugId.toString())
                    jsonObject.put("companyId", eachData.companyId.toString())
                    jsonObject.put("userId", eachData.userId.toString())
                    jsonObject.put("datetime", eachData.dateTime.toString())
                    jsonObject.put("vin", eachData.vin)
                    jsonObject.put("mobileMake", eachData.mobileMake)
                    jsonObject.put("mobileModel", eachData.mobileModel)
                    jsonObject.put("osVersion", eachData.osVersion)
                    jsonObject.put("firmwareVersion", eachData.firmwareVersion)
                    jsonObject.put("appVersion", eachData.appVersion)
                    jsonObject.put("debugText", eachData.debugText)
                    jsonObject.put("latitude", eachData.latitude)
                    jsonObject.put("longitude", eachData.longitude)
                    jsonObject.put("ssid", eachData.ssid)
                    jsonObject.put("syncStatus", eachData.syncStatus)
                    arrayDebugData.add(jsonObject.toString())
                }
            }
        }

        // The list is empty when the DAO returns null or no row has a companyId above 0.
        return  arrayDebugData
    }

}
