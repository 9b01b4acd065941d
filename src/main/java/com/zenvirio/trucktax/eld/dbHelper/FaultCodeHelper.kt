/*
 * Stores engine fault codes for the current vehicle in the fault_codes table and tracks each row's
 * upload state. insertDummyFaultCode adds rows as 'pending' with zero retries. dataExists and
 * getPendingFaultCodes select the same set of rows that are due for upload. updateSyncStatus
 * records each attempt's outcome, time and retry count, and these decide whether the row is picked
 * again. getAllFaultCodes and getFaultCodeCount read rows back by VIN, and deleteFaultCode removes
 * one row by id.
 */
package com.zenvirio.trucktax.eld.dbHelper

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.zenvirio.trucktax.eld.AppController

/**
 * onCreate creates the tables of the shared "truckTaxEld" database (EventDbHandler.createTables),
 * fault_codes included. The name and version 39 match LoginWidgetHandler.
 */
class FaultCodeHelper(private val appController: AppController) :
     SQLiteOpenHelper(
            appController,
            DbConfig.DB_NAME,
            null,
         DbConfig.DB_VERSION
) {
    /**
     * SQLiteOpenHelper runs this only when the database file does not exist yet. It builds every
     * table of the shared database, so whichever helper opens it first also creates fault_codes. A
     * null db skips creation.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.let { EventDbHandler.createTables(it) }
        }
    /**
     * Writes one row with fixed code, FMI, description and source text, tagged with the stored
     * company and user ids and the current VIN. sync_status 'pending' and api_retry 0 put the row
     * in the upload set once its company_id is above 0.
     */
    fun insertDummyFaultCode() {
        val db = writableDatabase
        val values = ContentValues().apply {
            put(FaultCodeTable.COMPANY_ID, appController.prefManager.companyId)
            put(FaultCodeTable.USER_ID, appController.prefManager.userId)
            put(FaultCodeTable.VIN, AppController.vehicleVIN)
            put(FaultCodeTable.FAULT_CODE, "SPN1234")
            put(FaultCodeTable.FMI, "FMI9")
            put(FaultCodeTable.DESCRIPTION, "Dummy fault description")
            put(FaultCodeTable.SOURCE, "ECU1")
            put(FaultCodeTable.CREATED_AT, System.currentTimeMillis())
            put(FaultCodeTable.CREATED_BY, appController.prefManager.userId)
            put(FaultCodeTable.MODIFIED_AT, System.currentTimeMillis())
            put(FaultCodeTable.SYNC_STATUS, "pending")
            put(FaultCodeTable.API_RETRY, 0)
            put(FaultCodeTable.API_SYNC_AT, 0)
        }
        db.insert(FaultCodeTable.TABLE_FAULT_CODES, null, values)
    }
    /**
     * Returns one map per row whose vin equals the argument, keyed by column name, or an empty
     * list when none match. api_sync_at is not copied into the map.
     */
    fun getAllFaultCodes(vin: String): List<Map<String, Any>> {
        val faultCodeList = mutableListOf<Map<String, Any>>()
        val db = this.readableDatabase

        val cursor = db.query(
            FaultCodeTable.TABLE_FAULT_CODES,
            null,
            "${FaultCodeTable.VIN} = ?",
            arrayOf(vin),
            null,
            null,
            null
        )

        cursor.use {
            if (it.moveToFirst()) {
                do {
                    val faultCode = mutableMapOf<String, Any>(
                        FaultCodeTable.ID to it.getInt(it.getColumnIndexOrThrow(FaultCodeTable.ID)),
                        FaultCodeTable.COMPANY_ID to it.getInt(it.getColumnIndexOrThrow(FaultCodeTable.COMPANY_ID)),
                        FaultCodeTable.USER_ID to it.getInt(it.getColumnIndexOrThrow(FaultCodeTable.USER_ID)),
                        FaultCodeTable.VIN to it.getString(it.getColumnIndexOrThrow(FaultCodeTable.VIN)),
                        FaultCodeTable.FAULT_CODE to it.getString(it.getColumnIndexOrThrow(FaultCodeTable.FAULT_CODE)),
                        FaultCodeTable.FMI to it.getString(it.getColumnIndexOrThrow(FaultCodeTable.FMI)),
                        FaultCodeTable.DESCRIPTION to it.getString(it.getColumnIndexOrThrow(FaultCodeTable.DESCRIPTION)),
                        FaultCodeTable.SOURCE to it.getString(it.getColumnIndexOrThrow(FaultCodeTable.SOURCE)),
                        FaultCodeTable.CREATED_AT to it.getLong(it.getColumnIndexOrThrow(FaultCodeTable.CREATED_AT)),
                        FaultCodeTable.CREATED_BY to it.getString(it.getColumnIndexOrThrow(FaultCodeTable.CREATED_BY)),
                        FaultCodeTable.MODIFIED_AT to it.getLong(it.getColumnIndexOrThrow(FaultCodeTable.MODIFIED_AT)),
                        FaultCodeTable.SYNC_STATUS to it.getString(it.getColumnIndexOrThrow(FaultCodeTable.SYNC_STATUS)),
                        FaultCodeTable.API_RETRY to it.getInt(it.getColumnIndexOrThrow(FaultCodeTable.API_RETRY)),
                    )
                    faultCodeList.add(faultCode)
                } while (it.moveToNext())
            }
        }
        return faultCodeList
    }

    /**
     * True when at least one row is due for upload: company_id above 0, fewer than 5 retries or
     * none recorded, and either 'pending' or 'error' with its last attempt more than 1800000 ms
     * ago. Example: an 'error' row with api_sync_at 1,000,000 qualifies only once the clock passes
     * 2,800,000. This filter must stay identical to the one in getPendingFaultCodes.
     */
    fun dataExists(): Boolean {
        val db = this.readableDatabase
        val query = "SELECT COUNT(*) FROM ${FaultCodeTable.TABLE_FAULT_CODES} " +
                "WHERE ${FaultCodeTable.COMPANY_ID} > 0 AND " +
                "(${FaultCodeTable.API_RETRY} < 5 OR ${FaultCodeTable.API_RETRY} IS NULL) AND " +
                "(${FaultCodeTable.SYNC_STATUS} = 'pending' OR ((${FaultCodeTable.API_SYNC_AT} + 1800000) < ${System.currentTimeMillis()} " +
                "AND ${FaultCodeTable.SYNC_STATUS} = 'error'))"
        val cursor = db.rawQuery(query, null)

        return cursor.use { cursor ->
            cursor.moveToFirst() && cursor.getInt(0) > 0
        }
    }

    /**
     * Uses the same filter as dataExists but returns every column. The caller owns the open cursor
     * and must close it.
     */
    fun getPendingFaultCodes(): Cursor {
        val db = this.readableDatabase
        val query = "SELECT * FROM ${FaultCodeTable.TABLE_FAULT_CODES} " +
                "WHERE ${FaultCodeTable.COMPANY_ID} > 0 AND " +
                "(${FaultCodeTable.API_RETRY} < 5 OR ${FaultCodeTable.API_RETRY} IS NULL) AND " +
                "(${FaultCodeTable.SYNC_STATUS} = 'pending' OR ((${FaultCodeTable.API_SYNC_AT} + 1800000) < ${System.currentTimeMillis()} " +
                "AND ${FaultCodeTable.SYNC_STATUS} = 'error'))"
        return db.rawQuery(query, null)
    }

    /**
     * Stamps the row with the outcome and the current time, which starts the 1800000 ms wait an
     * 'error' row must serve. An apiRetry of 5 or more drops the row from the pending set.
     */
    fun updateSyncStatus(id: Int, status: String, apiRetry: Int) {
        val db = this.writableDatabase
        val values = ContentValues().apply {
            put(FaultCodeTable.SYNC_STATUS, status)
            put(FaultCodeTable.API_SYNC_AT, System.currentTimeMillis())
            put(FaultCodeTable.API_RETRY, apiRetry)
        }
        db.update(FaultCodeTable.TABLE_FAULT_CODES, values, "${FaultCodeTable.ID} = ?", arrayOf(id.toString()))
    }
    fun deleteFaultCode(id: Int) {
        val db = this.writableDatabase
        db.delete(FaultCodeTable.TABLE_FAULT_CODES, "${FaultCodeTable.ID} = ?", arrayOf(id.toString()))
    }
    /**
     * Counts rows for AppController.vehicleVIN as it stands at call time, and returns 0 when none
     * match.
     */
    fun getFaultCodeCount(): Int {
        val db = readableDatabase
        val cursor = db.rawQuery("SELECT COUNT(*) FROM ${FaultCodeTable.TABLE_FAULT_CODES} WHERE ${FaultCodeTable.VIN} = ?", arrayOf(AppController.vehicleVIN))
        var count = 0
        cursor.use {
            if (it.moveToFirst()) {
                count = it.getInt(0)
            }
        }
        return count
    }

    /**
     * No migration steps run on a version change, so an existing database keeps its current
     * fault_codes layout.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }
}
