package com.zenvirio.trucktax.eld.plus.modules.loadsheet.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A load sheet of the driver. userId (nullable) and tripStatus (default '') are the columns
 * MIGRATION_1_2 and MIGRATION_2_3 add to the table. startDate and endDate (epoch millis, 0 while
 * open) are when the shipment was carried, which the log report header reads by day.
 */
@Entity(tableName = "loadsheet")
class LoadSheet(
    @PrimaryKey(autoGenerate = true)
    val id_: Int = 0,
    val consigmentBl: String,
    val userId: Int?,
    @ColumnInfo(defaultValue = "")
    val tripStatus: String? = "",
    @ColumnInfo(defaultValue = "0")
    val startDate: Long = 0,
    @ColumnInfo(defaultValue = "0")
    val endDate: Long = 0
)
