package com.zenvirio.trucktax.eld.plus.modules.loadsheet.repository

import com.zenvirio.trucktax.eld.plus.modules.loadsheet.data.LoadSheet

interface LoadSheetDataSource {
    /** The load sheets carried at some time of the day that starts at dayStart. */
    fun getByDay(dayStart: Long, userId: Int): List<LoadSheet>
}
