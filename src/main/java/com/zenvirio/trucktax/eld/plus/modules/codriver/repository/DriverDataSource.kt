/*
 * Reads and saves the company's driver list; RoomDriverDataSource backs it with the driver table.
 */
package com.zenvirio.trucktax.eld.plus.modules.codriver.repository

import com.zenvirio.trucktax.eld.plus.modules.codriver.data.Driver

interface DriverDataSource {
    fun getDrivers(): List<Driver>

    fun saveDrivers(drivers: List<Driver>)
}
