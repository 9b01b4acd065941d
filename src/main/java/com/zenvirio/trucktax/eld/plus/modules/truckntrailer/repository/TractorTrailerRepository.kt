package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository

import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.TractorTrailer

/**
 * The fleet's trucks and trailers kept locally.
 */
class TractorTrailerRepository(
    private val dataSource: TractorTrailerDataSource,
    private val scheduler: ScheduleTractorTrailer
) {
    /** Returns null when no vehicle has this id. */
    fun getTractorTrailerById(id: Int): TractorTrailer? = dataSource.getTractorTrailerById(id)

    /** The fleet's trucks ("Semi") or trailers ("Trailer"). */
    fun getTractorTrailers(vehicleType: String): List<TractorTrailer> = dataSource.getTractorTrailers(vehicleType)
}
