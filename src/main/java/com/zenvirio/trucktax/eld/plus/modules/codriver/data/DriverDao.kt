package com.zenvirio.trucktax.eld.plus.modules.codriver.data

import androidx.room.Dao
import androidx.room.Query

@Dao
interface DriverDao {
    /**
     * Returns null when no driver has this id.
     */
    @Query("SELECT * FROM driver WHERE id = :id")
    fun getDriverById(id: Long): DriverEntity?
}
