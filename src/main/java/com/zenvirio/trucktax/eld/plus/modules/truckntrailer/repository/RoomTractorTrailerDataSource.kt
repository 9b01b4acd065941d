/*
 * Reads the fleet's trucks and trailers from the tractor-trailer DAO that DvirApiLocal fills, and
 * turns each entity into a TractorTrailer of id, number, VIN and type for
 * TractorTrailerRepository.
 */
package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository

import android.content.Context

import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.TractorTrailer
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.TractorTrailerEntity

class RoomTractorTrailerDataSource(private val context: Context) : TractorTrailerDataSource {

    /**
     * A getter, so each use asks DatabaseService for the DAO instead of holding one.
     */
    private val dao get() = DatabaseService.getInstance(context).tractorTrailerDao()

    override fun getTractorTrailerById(id: Int): TractorTrailer? = dao.getById(id)?.let { toTractorTrailer(it) }

    override fun getTractorTrailers(vehicleType: String): List<TractorTrailer> =
        dao.getByType(vehicleType).map { toTractorTrailer(it) }

    private fun toTractorTrailer(it: TractorTrailerEntity) = TractorTrailer(it.id, it.truckNo, it.vin, it.vehicleType)
}
