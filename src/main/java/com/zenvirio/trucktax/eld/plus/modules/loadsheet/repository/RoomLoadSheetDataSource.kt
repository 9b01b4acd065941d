/*
 * Reads one day's load sheets from Room over the inclusive window dayStart to dayStart + ONE_DAY -
 * 1, so a sheet that starts exactly at the next dayStart is left out.
 */
package com.zenvirio.trucktax.eld.plus.modules.loadsheet.repository

import android.content.Context

import com.zenvirio.eld.util.Constants.ONE_DAY
import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService
import com.zenvirio.trucktax.eld.plus.modules.loadsheet.data.LoadSheet

class RoomLoadSheetDataSource(private val context: Context) : LoadSheetDataSource {

    override fun getByDay(dayStart: Long, userId: Int): List<LoadSheet> =
        DatabaseService.getInstance(context).loadSheetDao().getByPeriod(userId, dayStart, dayStart + ONE_DAY - 1)
}
