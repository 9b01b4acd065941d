package com.zenvirio.trucktax.eld.plus.modules.debug.data

import android.os.Build
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

/**
 * The table name must match the literal 'debug_data' used in every DebugDataDao query.
 */
@Entity(tableName = "debug_data")
class DebugDataEntity(
    @PrimaryKey(autoGenerate = true)
    val debugId: Int = 0,
    val appVersion: String,
    val companyId: Int,
    val dateTime: Long = System.currentTimeMillis(),
    val debugText: String,
    val firmwareVersion: String,
    val latitude: String,
    val longitude: String,
    val userId: Int,
    val vin: String,
    val mobileMake: String,
    val mobileModel: String,
    val osVersion: String,
    val syncStatus: String,
    val ssid : String
): Serializable {

    companion object{
        /**
         * debugId stays 0 so Room assigns a key on insert, and dateTime takes the epoch millis at
         * construction. appVersion is a fixed literal. mobileModel reads as "MODEL (PRODUCT)".
         * osVersion is the SDK level as text, for example "33".
         */
        fun convertDebugDataToDbModelData(userId : Int, companyId : Int,  debugText:String, firmwareVersion: String, latitude:String, longitude: String, vin:String, syncStatus :String, ssid:String ): DebugDataEntity{

            return DebugDataEntity(
                appVersion = "2212.220923",
                companyId = companyId,
                debugText = debugText,
                firmwareVersion = firmwareVersion,
                latitude = latitude,
                longitude = longitude,
                userId = userId,
                vin = vin,
                mobileMake = Build.MANUFACTURER,
                mobileModel = "${Build.MODEL} (${Build.PRODUCT})",
                osVersion = Build.VERSION.SDK_INT.toString(),
                syncStatus = syncStatus,
                ssid = ssid
            )
        }
    }
}
