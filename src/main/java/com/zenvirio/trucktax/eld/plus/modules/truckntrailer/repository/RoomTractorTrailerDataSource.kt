package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository

import android.content.Context

import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.TractorTrailer

class RoomTractorTrailerDataSource(private val context: Context) : TractorTrailerDataSource {

    override fun getTractorTrailerById(id: Int): TractorTrailer? =
        DatabaseService.getInstance(context).tractorTrailerDao().getById(id)?.let {
            TractorTrailer(it.id, it.truckNo, it.vin, it.vehicleType)
        }
}
