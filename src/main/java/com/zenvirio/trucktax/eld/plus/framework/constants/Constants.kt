/*
 * Holds shared retry limits, sync status strings and table names, and two helpers that turn epoch
 * milliseconds into US-English date text. All members live in a companion object, so callers reach
 * them through the class name without creating an instance.
 */
package com.zenvirio.trucktax.eld.plus.framework.constants

import java.text.SimpleDateFormat
import java.util.Locale

class Constants {
        companion object {

            const val RETRY_TILL_COUNT: Long = 5
            const val RETRY_AFTER_MIN: Long = 30
            const val COMPLETE = "complete"
            const val PENDING = "pending"
            const val ERROR = "error"
            /**
             * These strings match the table names written in the migration SQL of DatabaseService
             * (for example "codriver", "loadsheet" and "debug_data"), so a rename must be made in
             * both places.
             */
            const val TableProactiveViolation: String = "ProactiveViolation"
            const val TableStates: String = "states"
            const val TableLoadSheet: String = "loadsheet"
            const val TableSelectedTractorTrailer: String = "SelectedTractorTrailer"
            const val TableTractorTrailer: String = "TractorTrailer"
            const val TableCoDriver: String = "codriver"
            const val TableDriver: String = "driver"
            const val TableFuelData: String = "fuel_data"
            const val TableDriverData: String = "driver_data"
            const val TableManualAcknowledgement : String = "manual_acknowledgement"
            const val TableDebugData : String = "debug_data"
            /**
             * A new SimpleDateFormat is built on every call, so no formatter instance is shared
             * between threads. format accepts the Long as a Number of milliseconds and uses the
             * device's default time zone. For example, 0 in UTC gives "01 January, 1970".
             */
            fun formatDate(timestamp: Long): String {
                val sdf = SimpleDateFormat("dd MMMM, yyyy", Locale.US)
                return sdf.format(timestamp)
            }
            /**
             * Works the same way with a numeric pattern. For example, 0 in UTC gives "01/01/1970".
             */
            fun formatDateList(timestamp: Long): String {
                val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
                return sdf.format(timestamp)
            }

        }
}
