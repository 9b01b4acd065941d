/*
 * Maps between Driver and the driver table: ids widen to Long when saved and narrow to Int when
 * read, and rows read back are neither selected nor the remove row.
 */
package com.zenvirio.trucktax.eld.plus.modules.codriver.repository

import android.content.Context

import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.Driver
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.DriverEntity

class RoomDriverDataSource(private val context: Context) : DriverDataSource {

    private val driverDao get() = DatabaseService.getInstance(context).driverDao()

    override fun getDrivers(): List<Driver> =
        driverDao.getAll().map { Driver(it.id.toInt(), it.driverFirstName, it.driverLastName, it.loginId, false, false) }

    /**
     * Through REPLACE, a fetched list overwrites drivers by id, and drivers missing from the list
     * stay stored.
     */
    override fun saveDrivers(drivers: List<Driver>) =
        driverDao.addAll(drivers.map { DriverEntity(it.userId.toLong(), it.driverFirstName, it.driverLastName, it.loginId) })
}
