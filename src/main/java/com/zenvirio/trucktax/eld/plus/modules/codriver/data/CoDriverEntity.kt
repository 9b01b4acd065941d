package com.zenvirio.trucktax.eld.plus.modules.codriver.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One co-driver period of the user: codriverid drove with userId from startDate to endDate (epoch
 * millis, 0 while open). Columns as MIGRATION_1_2 creates the codriver table.
 */
@Entity(tableName = "codriver")
class CoDriverEntity(
    @PrimaryKey(autoGenerate = true)
    val primaryId: Int = 0,
    val codriverid: Int,
    val companyId: Int,
    val userId: Int,
    val modifiedAt: Long,
    val startDate: Long,
    val endDate: Long,
    val isSync: Int,
    val retries: Int,
    val lastRetry: Long
)
