package com.zenvirio.trucktax.eld.plus.modules.extraevents.repository

import com.zenvirio.trucktax.eld.plus.modules.extraevents.datasource.DriverEventDataSource

class DriverDataRepository(
    private val dataSource: DriverEventDataSource,
    private val scheduler: ScheduleDriverDataEvent
)
