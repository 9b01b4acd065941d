package com.zenvirio.trucktax.eld.plus.modules.extraevents.datasource

import com.zenvirio.trucktax.eld.plus.modules.extraevents.data.FuelData

interface FuelEventDataSource {
    /** Stores one fuel reading, pending upload. */
    fun addFuelData(fuelData: FuelData)
}
