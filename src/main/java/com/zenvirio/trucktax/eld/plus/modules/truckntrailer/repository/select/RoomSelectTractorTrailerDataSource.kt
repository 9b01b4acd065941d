/*
 * Keeps the driver's truck and trailer selection periods in the selected tractor-trailer DAO and
 * returns them as SelectTractorTrailer values. startSelection ends the open periods of a type and
 * opens the new ones at one shared time, so periods of a type follow each other without a gap.
 */
package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select

import android.content.Context

import com.zenvirio.eld.util.Constants.ONE_DAY
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.common.Calculation
import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.SelectTractorTrailer
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.SelectTractorTrailerEntity
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.SelectedVehicle

class RoomSelectTractorTrailerDataSource(private val context: Context) : SelectTractorTrailerDataSource {

    private val dao get() = DatabaseService.getInstance(context).selectedTractorTrailerDao()

    /** dayStart is home-terminal time (as the log report's days); the periods are kept in epoch millis. */
    override fun getByDay(dayStart: Long, userId: Int, vehicleType: String): List<SelectTractorTrailer> {
        // Subtracting the home-terminal offset turns the day start into epoch millis. The range
        // ends one millisecond before the next day starts, so that day's periods are not counted.
        val from = dayStart - Calculation.getHomeTerminalOffset(context.applicationContext as AppController)
        return dao.getByPeriod(userId, vehicleType, from, from + ONE_DAY - 1).map { toSelect(it) }
    }

    override fun getLastSelection(userId: Int, vehicleType: String): SelectTractorTrailer? =
        dao.getLast(userId, vehicleType)?.let { toSelect(it) }

    override fun startSelection(ids: List<Int>, vehicleType: String, companyId: Int, userId: Int, time: Long): List<SelectTractorTrailer> {
        // Read before closeOpen, so the returned copies keep the ids and start times of the
        // periods being ended.
        val closed = dao.getOpen(userId, vehicleType).map { toSelect(it).copy(modifiedAt = time, endDate = time) }
        dao.closeOpen(userId, vehicleType, time)
        // New periods start at time, stay open with endDate 0, and have the last field, isSync,
        // set to 0.
        val opened = ids.map { SelectTractorTrailer(it, companyId, userId, time, time, 0, vehicleType, 0) }
        opened.forEach { dao.addSelect(SelectTractorTrailerEntity.fromSelectTractorTrailer(it)) }
        return closed + opened
    }

    private fun toSelect(v: SelectedVehicle) = SelectTractorTrailer(
        v.id, v.companyId, v.userId, v.modifiedAt, v.startDate, v.endDate, v.vehicleType, v.isSync
    )
}
