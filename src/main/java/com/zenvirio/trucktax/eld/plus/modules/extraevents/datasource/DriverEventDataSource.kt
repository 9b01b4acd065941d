package com.zenvirio.trucktax.eld.plus.modules.extraevents.datasource

import com.zenvirio.trucktax.eld.plus.modules.extraevents.data.DriverData

interface DriverEventDataSource {
    /** Stores one driver-behaviour reading, pending upload. */
    fun addDriverData(driverData: DriverData)
}
