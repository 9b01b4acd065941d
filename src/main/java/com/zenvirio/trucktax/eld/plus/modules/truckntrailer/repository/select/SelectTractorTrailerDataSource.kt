package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select

import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.SelectTractorTrailer

interface SelectTractorTrailerDataSource {
    /** The driver's selections of vehicleType whose period overlaps the day from dayStart. */
    fun getByDay(dayStart: Long, userId: Int, vehicleType: String): List<SelectTractorTrailer>

    fun getLastSelection(userId: Int, vehicleType: String): SelectTractorTrailer?

    /** Ends the open selections of vehicleType at time and opens one for each id; returns both. */
    fun startSelection(ids: List<Int>, vehicleType: String, companyId: Int, userId: Int, time: Long): List<SelectTractorTrailer>
}
