package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select

import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.SelectTractorTrailer

/**
 * The driver's truck ("Semi") and trailer ("Trailer") selection periods kept locally.
 */
class SelectedTractorTrailerRepository(
    private val dataSource: SelectTractorTrailerDataSource,
    private val scheduler: ScheduleSelectedTractorTrailer
) {
    /** The selections of vehicleType in use at some time of the day that starts at timestamp. */
    fun getSelectedTractorTrailerByTimestamp(timestamp: Long, userId: Int, vehicleType: String): List<SelectTractorTrailer> =
        dataSource.getByDay(timestamp, userId, vehicleType)

    /** The latest selection of vehicleType, or null; a plain call for Java callers. */
    fun getLastSelectionJAVA(userId: Int, vehicleType: String): SelectTractorTrailer? =
        dataSource.getLastSelection(userId, vehicleType)

    /** Makes ids the driver's selection of vehicleType from now on; returns the periods ended and opened. */
    fun select(ids: List<Int>, vehicleType: String, companyId: Int, userId: Int): List<SelectTractorTrailer> =
        dataSource.startSelection(ids, vehicleType, companyId, userId, System.currentTimeMillis())
}
