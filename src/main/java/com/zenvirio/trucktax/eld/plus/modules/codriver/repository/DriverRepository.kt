package com.zenvirio.trucktax.eld.plus.modules.codriver.repository

import com.zenvirio.trucktax.eld.plus.modules.codriver.data.Driver

/**
 * The company's drivers as last fetched from the server.
 */
class DriverRepository(private val dataSource: DriverDataSource) {

    fun getDrivers(): List<Driver> = dataSource.getDrivers()

    fun saveDrivers(drivers: List<Driver>) = dataSource.saveDrivers(drivers)
}
