package com.zenvirio.trucktax.eld.plus.modules.extraevents.repository

import com.zenvirio.trucktax.eld.plus.modules.extraevents.data.DriverData
import com.zenvirio.trucktax.eld.plus.modules.extraevents.datasource.DriverEventDataSource

class DriverDataRepository(
    private val dataSource: DriverEventDataSource,
    private val scheduler: ScheduleDriverDataEvent
) {
    /** Stores one driver-behaviour reading of the ELD (call off the main thread). */
    fun addDriverData(driverData: DriverData) = dataSource.addDriverData(driverData)
}
