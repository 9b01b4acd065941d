package com.zenvirio.trucktax.eld.plus.modules.proactive.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A proactive HOS violation alert. Columns as MIGRATION_3_4 creates the ProactiveViolation table.
 */
@Entity(tableName = "ProactiveViolation")
class ProActiveViolationEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val userId: Int,
    val createdAt: Long,
    val violationType: Int,
    val notificationDescription: String,
    val locationLat: String,
    val locationLong: String,
    val locationDescription: String,
    val speed: String,
    val engineHours: String,
    val odometerReadingMiles: String,
    val odometerReadingKms: String,
    @ColumnInfo(defaultValue = "0")
    val lastRetry: Long = 0,
    @ColumnInfo(defaultValue = "0")
    val retries: Int = 0,
    @ColumnInfo(defaultValue = "0")
    val isSync: Int = 0
)
