package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model

/**
 * Model of unidentified trip.
 */
data class UnidentifiedTripModel(
    /**
     * Start date and time when unidentified trip start.
     */
    val startDateTime: String,
    /**
     * End date and time when unidentified trip end.
     */
    val endDateTime: String,
    /**
     * It takes the total duration of time in which unidentified trip have occurred.
     */
    val totalDuration: Double,
)
