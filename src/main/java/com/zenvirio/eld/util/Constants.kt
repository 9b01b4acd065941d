/*
 * App-wide millisecond durations, plus mutable flags and version text that any code can change at
 * runtime.
 */
package com.zenvirio.eld.util

object Constants {

    /**
     * Int arithmetic widened to Long; ONE_DAY is 86,400,000 ms.
     */
    const val ONE_HOUR : Long = 1000 * 60 * 60
    const val TWO_HOUR : Long = 2 * 1000 * 60 * 60
    const val ONE_DAY : Long = 1000 * 60 * 60 * 24
    const val ONE_MINUTE : Long = 1000 * 60
    /**
     * 6 × 24 × 3,600,000 gives 518,400,000 ms.
     */
    const val SIX_DAY : Long = 6 * 24 * ONE_HOUR
    const val ONE_SECOND : Long = 1000

    var ANALYSIS_LOG = false

    var USE_RECORD_ORIGIN_ANNOTATED = true

    var VERSION = "4.1"

    var RELEASE_NOTE = "Violation-Analysis: corrections in violation Analysis after DST changes."
}
