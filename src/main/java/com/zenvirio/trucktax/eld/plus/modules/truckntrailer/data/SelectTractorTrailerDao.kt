package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface SelectTractorTrailerDao {
    @Insert(entity = SelectedVehicle::class)
    fun addSelect(selectTractorTrailerEntity: SelectTractorTrailerEntity)

    /** The driver's selections of vehicleType whose period overlaps from..to (open ones too). */
    @Query("SELECT * FROM SelectedTractorTrailer WHERE userId = :userId AND vehicleType = :vehicleType AND startDate <= :to AND (endDate = 0 OR endDate >= :from) ORDER BY startDate, primaryId")
    fun getByPeriod(userId: Int, vehicleType: String, from: Long, to: Long): List<SelectedVehicle>

    /** The driver's latest selection of vehicleType, or null when none was ever made. */
    @Query("SELECT * FROM SelectedTractorTrailer WHERE userId = :userId AND vehicleType = :vehicleType ORDER BY startDate DESC, primaryId DESC LIMIT 1")
    fun getLast(userId: Int, vehicleType: String): SelectedVehicle?

    /** The driver's open selections of vehicleType. */
    @Query("SELECT * FROM SelectedTractorTrailer WHERE userId = :userId AND vehicleType = :vehicleType AND endDate = 0")
    fun getOpen(userId: Int, vehicleType: String): List<SelectedVehicle>

    /** Ends the driver's open selections of vehicleType at endDate. */
    @Query("UPDATE SelectedTractorTrailer SET endDate = :endDate, modifiedAt = :endDate WHERE userId = :userId AND vehicleType = :vehicleType AND endDate = 0")
    fun closeOpen(userId: Int, vehicleType: String, endDate: Long)
}
