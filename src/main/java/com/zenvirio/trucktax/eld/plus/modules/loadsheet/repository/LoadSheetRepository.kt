package com.zenvirio.trucktax.eld.plus.modules.loadsheet.repository

import com.zenvirio.trucktax.eld.plus.modules.loadsheet.data.LoadSheet

/**
 * The driver's load sheets kept locally.
 */
class LoadSheetRepository(
    private val dataSource: LoadSheetDataSource,
    private val scheduler: ScheduleLoadSheet
) {
    /** The load sheets of the day that starts at timestamp. */
    fun getLoadSheetByTimestamp(timestamp: Long, userId: Int): List<LoadSheet> = dataSource.getByDay(timestamp, userId)
}
