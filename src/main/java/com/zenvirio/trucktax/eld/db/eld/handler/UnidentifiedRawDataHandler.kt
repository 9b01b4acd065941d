/*
 * Queues unidentified raw ELD data in the UnidentifiedRawData table and moves each row through
 * sync states. Saved rows are picked oldest first by created_at while their sync_status is
 * pending. Each one is sent as JSON and then updated to a new status by cache_id. Completed rows
 * are trimmed to the newest 100, and the pending count shows how many rows are left.
 */
package com.zenvirio.trucktax.eld.db.eld.handler

import com.cybenia.config.FlowManager
import com.cybenia.query.SQLite
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.db.eld.table.UnidentifiedRawData
import com.zenvirio.trucktax.eld.db.eld.table.UnidentifiedRawData_Table
import com.zenvirio.trucktax.eld.obd.enums.ELDTypes
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar

class UnidentifiedRawDataHandler (val appController: AppController) {

    fun saveUnidentifiedRawData(
        userId: Int,
        companyId: Int,
        deviceType: ELDTypes?,
        rawData: String,
        syncStatus: String,
        ssid: String
    ): Boolean {
        return UnidentifiedRawData(userId, companyId, deviceType , rawData, syncStatus, ssid).save()
    }

    fun getNextSyncUnidentifiedRawData(): UnidentifiedRawData? {
        // Matches a sync_status of exactly pending. The JSON and count methods use LIKE instead,
        // so they also match any status that contains that word.
        return SQLite.select().from(UnidentifiedRawData::class).where(UnidentifiedRawData_Table.sync_status.`is`("pending"))
            .orderBy(UnidentifiedRawData_Table.created_at.asc()).limit(1)
            .querySingle(FlowManager.getDatabaseForTable(UnidentifiedRawData::class.java))
    }

    fun deleteById(id: Long) {
        // Removes the row with this cache_id. An unknown id removes nothing.
        SQLite.delete().from(UnidentifiedRawData::class.java)
            .where(UnidentifiedRawData_Table.cache_id.`is`(id))
            .executeUpdateDelete(FlowManager.getDatabaseForTable(UnidentifiedRawData::class.java))
    }

    @Throws(JSONException::class)
    fun getNextSyncUnidentifiedRawDataJson(): JSONObject? {
        val unidentifiedRawData = SQLite.select().from(UnidentifiedRawData::class.java)
            .where(UnidentifiedRawData_Table.sync_status.like("%pending%"))
            .orderBy(UnidentifiedRawData_Table.created_at.asc()).limit(1)
            .querySingle(FlowManager.getDatabaseForTable(UnidentifiedRawData::class.java))
            ?: return null

        // records without a company are dropped and the next one is tried
        return if (unidentifiedRawData.companyId > 0) JSONObject().apply {
            put("id", unidentifiedRawData.id)
            put("userId", unidentifiedRawData.userId)
            put("companyId", unidentifiedRawData.companyId)
            put("deviceType", unidentifiedRawData.deviceType)
            // rawData is sent under the key json, and platform is always android.
            put("json", unidentifiedRawData.rawData)
            put("ssid", unidentifiedRawData.ssid)
            put("platform", "android")
        } else {
            deleteById(unidentifiedRawData.id)
            // Each pass deletes one row, so the recursion ends once no pending row remains or one
            // with a companyId above 0 is found.
            getNextSyncUnidentifiedRawDataJson()
        }
    }

    /**
     * Sets the status and stamps modified_at with the current time in ms. Returns false when no
     * row has this id.
     */
    fun updateUnidentifiedRawData(id: Long, syncStatus: String): Boolean {
        return SQLite.update(UnidentifiedRawData::class.java)
            .set(UnidentifiedRawData_Table.sync_status.eq(syncStatus)
                , UnidentifiedRawData_Table.modified_at.eq(Calendar.getInstance().timeInMillis))
            .where(UnidentifiedRawData_Table.cache_id.`is`(id))
            .executeUpdateDelete(FlowManager.getDatabaseForTable(UnidentifiedRawData::class.java)) > 0
    }

    fun deleteAllExceptLatest100UnidentifiedRawData(): Boolean {
        // Selects the ids of the 100 newest complete rows, used as a subquery rather than loaded.
        val recentRecordsQuery = SQLite.select(UnidentifiedRawData_Table.cache_id)
            .from(UnidentifiedRawData::class.java)
            .where(UnidentifiedRawData_Table.sync_status.eq("complete"))
            .orderBy(UnidentifiedRawData_Table.created_at.desc())
            .limit(100)

        // Only complete rows outside that set are deleted, and pending rows never are. With 130
        // complete rows the 30 oldest are deleted. With 100 or fewer, nothing is deleted and the
        // method returns false.
        return SQLite.delete()
            .from(UnidentifiedRawData::class.java)
            .where(UnidentifiedRawData_Table.sync_status.eq("complete"),
                UnidentifiedRawData_Table.cache_id.notIn(recentRecordsQuery))
            .executeUpdateDelete(FlowManager.getDatabaseForTable(UnidentifiedRawData::class.java)) > 0
    }

    /**
     * This overload takes an Int and changes device_type instead of the status, with the same
     * modified_at stamp and return rule.
     */
    fun updateUnidentifiedRawData(id: Long, type: Int): Boolean {
        return SQLite.update(UnidentifiedRawData::class.java)
            .set(UnidentifiedRawData_Table.device_type.eq(type)
                , UnidentifiedRawData_Table.modified_at.eq(Calendar.getInstance().timeInMillis))
            .where(UnidentifiedRawData_Table.cache_id.`is`(id))
            .executeUpdateDelete(FlowManager.getDatabaseForTable(UnidentifiedRawData::class.java)) > 0
    }

    fun getRawDataRemainingSyncCount(): Long {
        // Uses the same LIKE match as getNextSyncUnidentifiedRawDataJson, so it counts the rows
        // that method can still pick.
        return SQLite.selectCountOf(UnidentifiedRawData_Table.cache_id).from(UnidentifiedRawData::class.java)
            .where(UnidentifiedRawData_Table.sync_status.like("%pending%"))
            .longValue(FlowManager.getDatabaseForTable(UnidentifiedRawData::class.java))
    }
}
