/*
 * Room access to the stored driver list; getAll sorts by first then last name for the co-driver
 * list.
 */
package com.zenvirio.trucktax.eld.plus.modules.codriver.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DriverDao {
    /**
     * Returns null when no driver has this id.
     */
    @Query("SELECT * FROM driver WHERE id = :id")
    fun getDriverById(id: Long): DriverEntity?

    @Query("SELECT * FROM driver ORDER BY driverFirstName, driverLastName")
    fun getAll(): List<DriverEntity>

    /**
     * A driver whose id is already stored replaces the old row instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAll(drivers: List<DriverEntity>)
}
