package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A truck ("Semi") or trailer ("Trailer") of the fleet; id is the one SelectedTractorTrailer rows
 * point to. userId and validationStatus carry the defaults MIGRATION_1_2 and MIGRATION_5_6 give
 * them.
 */
@Entity(tableName = "TractorTrailer")
class TractorTrailerEntity(
    @PrimaryKey
    val id: Int,
    val truckNo: String,
    val vin: String,
    val vehicleType: String,
    @ColumnInfo(defaultValue = "0")
    val userId: Int = 0,
    @ColumnInfo(defaultValue = "")
    val validationStatus: String = ""
)
