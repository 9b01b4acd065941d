/*
 * Receives diagnostic trouble code JSON, keeps the latest raw string in the "dtc_prefs"
 * preferences and stores each code as a row of the fault_codes table. init must run before
 * manageDTC. manageDTC saves the string, fires the detectMIL callback, and then parses and inserts
 * every entry. getSPN and getFMI pull the SPN and FMI numbers out of a text description.
 */
package com.zenvirio.trucktax.eld.common

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.dbHelper.FaultCodeHelper
import com.zenvirio.trucktax.eld.plus.modules.faultcode.data.DTCDBModel
import com.zenvirio.trucktax.eld.plus.modules.faultcode.data.DTCData
import com.zenvirio.trucktax.eld.plus.modules.faultcode.data.DTCInfo

object DTCManager {

    private lateinit var sharedPreferences: SharedPreferences
    private const val DTC_KEY = "DTCKey" // Unique key to store the DTC

    // Initialize SharedPreferences
    fun init(context: Context) {
        sharedPreferences = context.getSharedPreferences("dtc_prefs", Context.MODE_PRIVATE)
    }

    /**
     * Optional listener, run after the new string is stored and before any row is inserted.
     */
    var detectMIL: (() -> Unit)? = null

    fun manageDTC(strDtc: String?, appController: AppController) {

        // A null strDtc removes the stored key, as putString with null does in SharedPreferences.
        sharedPreferences.edit().putString(DTC_KEY, strDtc).apply()
        detectMIL?.let { it() }
        processDTC(strDtc, appController)
    }

    private fun processDTC(strDtc: String?, appController: AppController) {
        // Check if strDtc is not null
        strDtc?.let { dtcString ->
            try {
                val gson = Gson()
                val data = gson.fromJson(dtcString, DTCData::class.java)

                // Each map key is copied into its DTCInfo before saving. An exception while
                // parsing or saving is printed and stops the remaining entries.
                data.dtcs?.forEach { (key, value) ->
                    value.key = key

                    // Add DTC to local DB
                    saveDTCData(value, appController)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun saveDTCData(dtcInfo: DTCInfo, appController: AppController) {
        // Create a DTCDBModel object from the DTCInfo object
        val dtcModel = DTCDBModel(dtcInfo,appController)
        // A new helper and database connection are opened and closed for every entry.
        val faultCodeHelper = FaultCodeHelper(appController)
        val db= faultCodeHelper.writableDatabase// Get the database instance

        // Create a ContentValues object to map the fields of DTCDBModel to the database columns
        val contentValues = ContentValues().apply {
            put("id", dtcModel.getId(faultCodeHelper))
            put("company_id", dtcModel.getCompanyId(appController))
            put("user_id", dtcModel.getDriverId(appController))
            put("vin", dtcModel.vin)
            put("fault_code", dtcModel.spn)
            put("fmi", dtcModel.fmi)
            put("description", dtcModel.desc)
            put("source", dtcModel.source)
            put("created_at", dtcModel.createdAt)
            put("created_by", dtcModel.getCreatedBy(appController))
            // modified_at starts equal to created_at, and each row begins as pending with
            // api_retry "0".
            put("modified_at", dtcModel.createdAt)
            put("sync_status", "pending") // Default value
            put("api_retry", "0") // Default value
        }

        // Insert the data into the database table
        db.insert("fault_codes", null, contentValues)

        // Close the database
        db.close()
    }
    /**
     * Returns the text inside the first pair of parentheses, e.g. "Coolant (110) FMI 3" gives
     * "110", or null when there are none.
     */
    fun getSPN(input: String): String? {
        val regex = "\\((.*?)\\)".toRegex()
        val matchResult = regex.find(input)

        return matchResult?.groupValues?.get(1)
    }


    /**
     * Returns the digits after "FMI ", e.g. "FMI 3" gives "3", or null when absent.
     */
    fun getFMI(input: String): String? {
        val regex = "FMI\\s(\\d+)".toRegex()
        val matchResult = regex.find(input)

        return matchResult?.groupValues?.get(1)
    }
}
