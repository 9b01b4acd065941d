/*
 * Inserts one driver-behaviour row into driver_data and returns its new row id.
 */
package com.zenvirio.trucktax.eld.plus.modules.extraevents.data

import androidx.room.Dao
import androidx.room.Insert

@Dao
interface DriverDataDao {
    @Insert
    fun insert(entity: DriverSafetyEntity): Long
}
