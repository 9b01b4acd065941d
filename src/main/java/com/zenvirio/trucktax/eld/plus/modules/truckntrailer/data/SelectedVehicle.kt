package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One selection period of a truck or trailer (vehicleType "Semi" or "Trailer"): the vehicle id was
 * selected from startDate to endDate (epoch millis, 0 while open). Columns as MIGRATION_1_2
 * creates the SelectedTractorTrailer table.
 */
@Entity(tableName = "SelectedTractorTrailer")
class SelectedVehicle(
    @PrimaryKey(autoGenerate = true)
    val primaryId: Int = 0,
    val id: Int,
    val companyId: Int,
    val userId: Int,
    val modifiedAt: Long,
    val startDate: Long,
    val endDate: Long,
    val vehicleType: String,
    val isSync: Int,
    val retries: Int,
    val lastRetry: Long
)
