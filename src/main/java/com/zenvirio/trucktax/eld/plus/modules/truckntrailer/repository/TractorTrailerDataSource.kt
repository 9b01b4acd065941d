/*
 * Lookup that TractorTrailerRepository delegates to; RoomTractorTrailerDataSource reads it from
 * the local database.
 */
package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository

import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.TractorTrailer

interface TractorTrailerDataSource {
    fun getTractorTrailerById(id: Int): TractorTrailer?

    fun getTractorTrailers(vehicleType: String): List<TractorTrailer>
}
