/*
 * Turns a DTCInfo read from the device into the field set of a fault_codes row, taking the VIN
 * from the OBD controller. The company and driver ids fall back to 0 when there is no prefManager.
 * getId picks the next row id.
 */
package com.zenvirio.trucktax.eld.plus.modules.faultcode.data

import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.common.DTCManager
import com.zenvirio.trucktax.eld.dbHelper.FaultCodeHelper
import com.zenvirio.trucktax.eld.obd.enums.ELDTypes

data class DTCDBModel(val vin : String, val ecu : String, val desc : String, val spn : String, val fmi : String, val source : String) {
    /**
     * For an IOSIX device, desc is looked up from the key through DTCManager.getSPN. Other devices
     * use the device's own desc, and "-" is used when the value is missing. fmi is always parsed
     * from desc.
     */
    constructor(dtcInfo: DTCInfo, appController : AppController) : this(
        vin = appController.obdController.vin,
        ecu = dtcInfo.ecu ?: "",
        desc = if(appController.obdController.currentOBD==ELDTypes.IOSIX) DTCManager.getSPN(dtcInfo.key ?: "")?:"-" else dtcInfo.desc ?: "-",
        spn = dtcInfo.key ?: "-",
        fmi = DTCManager.getFMI(dtcInfo.desc ?:"")?:"",
        source = dtcInfo.ecu ?: "",
    )

     fun getCompanyId(appController: AppController): Long { val prefManager = appController.prefManager ;return if (prefManager == null) 0L else prefManager.companyId}
     fun getDriverId(appController: AppController): Long {
         val prefManager = appController.prefManager;return if (prefManager == null) 0L else prefManager.getUserId()}
     /**
      * This is recomputed on every read rather than stored, so each access gives the current time.
      */
     val createdAt: Long get() { return System.currentTimeMillis()}
     fun getCreatedBy(appController: AppController): Long { return getDriverId(appController) }
         /**
          * The result is one past the largest id in the table: if the maximum is 41, it returns
          * 42. If the cursor has no row, it stays at 1.
          */
         fun getId(faultCodeHelper: FaultCodeHelper): Int {
         var id = 1
         faultCodeHelper.readableDatabase.rawQuery(
             "SELECT MAX(id) FROM fault_codes",
             null
         ).use { cursor ->
             if (cursor.moveToFirst()) { id = cursor.getInt(0) + 1 }
         }
         return id
     }
}
