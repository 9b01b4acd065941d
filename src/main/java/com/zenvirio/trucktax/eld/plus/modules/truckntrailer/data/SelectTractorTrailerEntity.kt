package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data

/**
 * A SelectedTractorTrailer row without its primaryId, which the table assigns on insert.
 */
class SelectTractorTrailerEntity(
    val id: Int,
    val companyId: Int,
    val userId: Int,
    val modifiedAt: Long,
    val startDate: Long,
    val endDate: Long,
    val vehicleType: String,
    val isSync: Int,
    val retries: Int,
    val lastRetry: Long
) {
    companion object {
        /** The row of a selection fetched from the server, with its sync state and no retries. */
        fun fromSelectTractorTrailer(data: SelectTractorTrailer) = SelectTractorTrailerEntity(
            data.id, data.companyId, data.userId, data.modifiedAt, data.startDate, data.endDate,
            data.vehicleType, data.sync, 0, 0
        )
    }
}
