package com.zenvirio.trucktax.eld.plus.modules.extraevents.repository

import com.zenvirio.trucktax.eld.plus.modules.extraevents.data.FuelData
import com.zenvirio.trucktax.eld.plus.modules.extraevents.datasource.FuelEventDataSource

class FuelDataRepository(
    private val dataSource: FuelEventDataSource,
    private val scheduler: ScheduleFuelEvent
) {
    /** Stores one fuel reading of the ELD (call off the main thread). */
    fun addFuelData(fuelData: FuelData) = dataSource.addFuelData(fuelData)
}
