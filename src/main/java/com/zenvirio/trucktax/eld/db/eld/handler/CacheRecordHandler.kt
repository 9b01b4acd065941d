/*
 * Stores cached OBD data as rows in the CacheRecords table and tells registered listeners when the
 * table changes. saveCacheRecord builds a row from the data plus the current ssid and device,
 * keeps it only if it is recent enough, and then sends the new row count to every CacheCallback.
 * Reads go by cache_id: single lookups, inclusive id ranges whose open ends fall back to the
 * lowest or highest stored id, and a text view built from that range. The callback list lives in
 * the companion object, so all handler instances share it, and a listener gets the current count
 * as soon as it is added.
 */
package com.zenvirio.trucktax.eld.db.eld.handler

import android.util.Log
import com.cybenia.config.FlowManager
import com.zenvirio.eld.util.Constants.ONE_DAY
import com.cybenia.query.SQLite
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.bean.StEventDutyStatusEds
import com.zenvirio.trucktax.eld.common.Common
import com.zenvirio.trucktax.eld.common.Constants
import com.zenvirio.trucktax.eld.db.eld.table.CacheRecords
import com.zenvirio.trucktax.eld.db.eld.table.CacheRecords_Table
import com.zenvirio.trucktax.eld.obd.OBDController

class CacheRecordHandler(val appController: AppController) {

    private val className: String = javaClass.simpleName

    /**
     * The data string goes to addCachedData on appController's controller before the age check, so
     * an old record still reaches it even though the row is not saved. UI text goes to the
     * obdController argument instead. Listeners get onSave with a recount whether or not the row
     * was saved. Returns the save result, or null when the row was skipped.
     */
    fun saveCacheRecord(id: Long, data: Any, obdController: OBDController): Boolean? {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + " " + className + " - " + methodName)
        appController.obdController.addCachedData(data.toString())
        val ssid = StEventDutyStatusEds.ssid
        val currentOBD = appController.obdController.currentOBD
        val records = CacheRecords(id, data, ssid, currentOBD)
        obdController.updateUIText("Cache: $records")
        var saved: Boolean? = null
        // Record timestamps are in ms. A timestamp of 0 is always saved.
        // Otherwise only records under 8 days old (691,200,000 ms) are kept. A 9-day-old record is
        // skipped and the method returns null.
        if (records.timestamp == 0L || System.currentTimeMillis() - records.timestamp < 8 * ONE_DAY) { // only records from the last 8 days are stored
            saved = records.save()
        }
        obdController.updateUIText("Cache Save Status: ${records.id}|${saved}")
        callBackQueue.forEach { callback -> callback.onSave(getCount()) }
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + " " + className + " - " + methodName)
        return saved
    }

    fun getCacheRecord(id: Long) : CacheRecords? {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + " " + className + " - " + methodName)
        val records = SQLite.select().from(CacheRecords::class).where(CacheRecords_Table.cache_id.`is`(id)).querySingle(FlowManager.getDatabaseForTable(CacheRecords::class.java))
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + " " + className + " - " + methodName)
        return records
    }

    /**
     * Sorts by cache_id and takes one row to return the lowest id (min true) or the highest id.
     * Returns 0 on an empty table. For example, ids 5, 6 and 9 give 5 and 9.
     */
    private fun getMinMaxId(min: Boolean = true): Long {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + " " + className + " - " + methodName)
        val records = if(min)
            SQLite.select().from(CacheRecords::class).orderBy(CacheRecords_Table.cache_id.asc()).limit(1)
                .querySingle(FlowManager.getDatabaseForTable(CacheRecords::class.java))
        else
            SQLite.select().from(CacheRecords::class).orderBy(CacheRecords_Table.cache_id.desc()).limit(1)
                .querySingle(FlowManager.getDatabaseForTable(CacheRecords::class.java))
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + " " + className + " - " + methodName + " " + min + " " + records)
        return if(records != null) records.id else 0
    }

    fun getCacheRecords(start: Long = 0, end: Long = 0) : ArrayList<CacheRecords> {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + " " + className + " - " + methodName + " Start:" + start + " End:" + end)
        // A bound of 0 means an open end. With ids 5, 6 and 9, start 0 and end 0 query between 5
        // and 9, which is inclusive, so all three rows come back. On an empty table both bounds
        // become 0.
        val s = if(start == 0L) getMinMaxId() else start
        val e = if(end == 0L) getMinMaxId(false) else end
        val records = SQLite.select().from(CacheRecords::class).where(CacheRecords_Table.cache_id.between(s).and(e))
            .queryList(FlowManager.getDatabaseForTable(CacheRecords::class.java))
        val cacheRecords = arrayListOf<CacheRecords>()
        if(records.size>0)
            cacheRecords.addAll(records)
        // The query has no orderBy, so rows are sorted here to return them in ascending id order.
        if(cacheRecords.size>1) {
            cacheRecords.sortWith(compareBy { it.id })
        }
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + " " + className + " - " + methodName + " Size:" + cacheRecords.size)
        return cacheRecords
    }

    fun deleteCacheRecord(id: Long = 0) {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + " " + className + " - " + methodName)
        Log.d(Common.LOG_TAG,"Min: " + getMinMaxId())
        // With id 0 the lowest cache_id is deleted, so repeated calls drain the table from the
        // oldest id. The Min logs before and after show that id moving up.
        SQLite.delete(CacheRecords::class.java).where(CacheRecords_Table.cache_id.`is`(if(id == 0L) getMinMaxId() else id))
            .execute(FlowManager.getDatabaseForTable(CacheRecords::class.java))
        // onDelete carries no count, unlike onSave.
        callBackQueue.forEach { callback -> callback.onDelete() }
        Log.d(Common.LOG_TAG,"Min: " + getMinMaxId())
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + " " + className + " - " + methodName)
    }

    fun getCacheRecordsForTableView() : ArrayList<String> {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + " " + className + " - " + methodName)

        val list = arrayListOf<String>()

        val records = getCacheRecords()

        // The header row is added only when there are rows, so an empty table yields an empty
        // list.
        if(records.size > 0) {
            list.add("id, data")
            records.forEach { record -> list.add(record.tableView()) }
        }

        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + " " + className + " - " + methodName)
        return list
    }

    fun deleteAll() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + " " + className + " - " + methodName)
        SQLite.delete(CacheRecords::class.java).execute(FlowManager.getDatabaseForTable(CacheRecords::class.java))
        // After the table is cleared, listeners get onSave with the fresh count rather than
        // onDelete.
        callBackQueue.forEach { callback -> callback.onSave(getCount()) }
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + " " + className + " - " + methodName)
    }

    /**
     * Listener for cache changes. onSave receives the row count from getCount.
     */
    interface CacheCallback {
        fun onDelete()
        fun onSave(count: Long)
    }

    companion object {
        /**
         * Shared by every handler instance. A listener added twice is notified twice, and
         * removeCallback drops only one entry.
         */
        private val callBackQueue: ArrayList<CacheCallback> = arrayListOf()

        fun addCallback(callback: CacheCallback) {
            callBackQueue.add(callback)
            // A new listener learns the current count at once, without waiting for the next save.
            callback.onSave(getCount())
        }

        fun removeCallback(callback: CacheCallback) {
            callBackQueue.remove(callback)
        }

        private fun getCount(): Long {
            // Counts rows by cache_id over the whole table.
            return SQLite.selectCountOf(CacheRecords_Table.cache_id).from(CacheRecords::class.java)
                .longValue(FlowManager.getDatabaseForTable(CacheRecords::class.java))
        }
    }
}
