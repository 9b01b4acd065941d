/*
 * Room DAO that inserts one fuel_data row and returns its new rowId.
 */
package com.zenvirio.trucktax.eld.plus.modules.extraevents.data

import androidx.room.Dao
import androidx.room.Insert

@Dao
interface FuelDataDao {
    @Insert
    fun insert(entity: FuelEntity): Long
}
