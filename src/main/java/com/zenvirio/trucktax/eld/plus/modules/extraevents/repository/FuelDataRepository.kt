package com.zenvirio.trucktax.eld.plus.modules.extraevents.repository

import com.zenvirio.trucktax.eld.plus.modules.extraevents.datasource.FuelEventDataSource

class FuelDataRepository(
    private val dataSource: FuelEventDataSource,
    private val scheduler: ScheduleFuelEvent
)
