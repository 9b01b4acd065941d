package com.zenvirio.trucktax.eld.plus.modules.loadsheet.repository

class LoadSheetRepository(
    private val dataSource: LoadSheetDataSource,
    private val scheduler: ScheduleLoadSheet
)
