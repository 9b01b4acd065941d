package com.zenvirio.trucktax.eld.plus.modules.codriver.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A driver of the company (v11/Eld/getDriverList): offered as co-driver, and looked up by id to
 * show a co-driver's name.
 */
@Entity(tableName = "driver")
class DriverEntity(
    @PrimaryKey
    val id: Long,
    val driverFirstName: String,
    val driverLastName: String = "",
    val loginId: String = ""
)
