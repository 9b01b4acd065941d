package com.zenvirio.trucktax.eld.plus.modules.codriver.repository

class CoDriverRepository(
    private val dataSource: CoDriverDataSource,
    private val scheduler: ScheduleCoDriver
)
