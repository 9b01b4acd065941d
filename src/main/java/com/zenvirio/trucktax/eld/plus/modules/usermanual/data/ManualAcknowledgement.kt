package com.zenvirio.trucktax.eld.plus.modules.usermanual.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Whether the user has acknowledged the user manual. Columns as MIGRATION_4_5 creates the
 * manual_acknowledgement table.
 */
@Entity(tableName = "manual_acknowledgement")
class ManualAcknowledgement(
    @PrimaryKey
    @ColumnInfo(name = "user_id")
    val userId: Int,
    @ColumnInfo(name = "company_id")
    val companyId: Int,
    @ColumnInfo(name = "did_ack_manual", defaultValue = "0")
    val didAckManual: Boolean = false
)
