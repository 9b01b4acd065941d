package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select

import android.content.Context

import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.SelectTractorTrailer
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.SelectedVehicle

class RoomSelectTractorTrailerDataSource(private val context: Context) : SelectTractorTrailerDataSource {

    private val dao get() = DatabaseService.getInstance(context).selectedTractorTrailerDao()

    override fun getByDay(dayStart: Long, userId: Int, vehicleType: String): List<SelectTractorTrailer> =
        dao.getByPeriod(userId, vehicleType, dayStart, dayStart + 86400000L - 1).map { toSelect(it) }

    override fun getLastSelection(userId: Int, vehicleType: String): SelectTractorTrailer? =
        dao.getLast(userId, vehicleType)?.let { toSelect(it) }

    private fun toSelect(v: SelectedVehicle) = SelectTractorTrailer(
        v.id, v.companyId, v.userId, v.modifiedAt, v.startDate, v.endDate, v.vehicleType, v.isSync
    )
}
