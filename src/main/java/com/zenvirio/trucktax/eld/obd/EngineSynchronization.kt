/*
 * Checks OBD speed, odometer miles and engine hours on each run, and logs or clears the engine
 * synchronization data diagnostic ("2") and malfunction ("E") through the `diagnose` object. Each
 * run with invalid data raises a counter of consecutive bad runs, and a valid run resets it to
 * zero. At 5 runs a diagnostic is logged and at 1800 a malfunction, each skipped when the latest
 * engine-sync database entry already matches it. Valid data clears the diagnostic at once and the
 * malfunction after `ONE_DAY`. The clear flags stop repeated clears until a new log resets them.
 */
package com.zenvirio.trucktax.eld.obd

import com.zenvirio.eld.util.Constants.ONE_DAY
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.bean.enums.EventType
import com.zenvirio.trucktax.eld.common.PrefManager
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler
import java.util.concurrent.locks.ReentrantLock

class EngineSynchronization private constructor() {

    companion object {
        @Volatile
        private var instance: EngineSynchronization? = null
        lateinit var appController: AppController
        lateinit var eventDbHandler: EventDbHandler
        /**
         * The lock is shared by every call. It is taken with `tryLock`, so overlapping runs do not
         * wait.
         */
        val lock = ReentrantLock()
        /**
         * Set to true once a malfunction clear is logged and back to false when a new malfunction
         * is logged. While it is true, the database check for clearing is skipped.
         */
        var isEngineSyncMFClear:Boolean = false
        var isEngineSyncDDClear:Boolean = false

        /**
         * Counts consecutive runs with invalid data. It resets on valid data and after each logged
         * event, and `setInitialCounterEntry` can seed it.
         */
        private var engineSyncCounter = 0

        private const val thirtyMinuteInSeconds = 1800L

        fun runEngineSynchronizationDiagnosisJob(appController: AppController) {
            // If another run holds the lock, this run returns at once instead of queuing. The
            // `finally` block below unlocks only after a successful `tryLock`.
            if (!lock.tryLock()) {
                return
            }

            try {
                Companion.appController = appController
                eventDbHandler = EventDbHandler(appController)
                val diagnose = Companion.appController.stEventDutyStatusEds.diagnose
                val obdController = Companion.appController.obdController
                val speed: Int = obdController.streamBean.speed

                val engineMiles: Long = obdController.engineMiles.toLong()
                val engineHours: Double = obdController.streamBean.engineHours

                // The default "-1" means no illegal value is saved. These values only shape the
                // annotation text.
                val lastIllegalOdometerValue = Companion.appController.prefManager.get(PrefManager.LAST_ILLEGAL_ODOMETER_VALUE_SAVED, "-1")
                val lastIllegalEngineHourValue = Companion.appController.prefManager.get(PrefManager.LAST_ILLEGAL_ENGINE_HOURS_VALUE_SAVED, "-1")

                // Data counts as invalid when speed is negative, miles are zero or below, or hours
                // are negative.
                if (speed < 0 || engineMiles <= 0 || engineHours < 0) {

                    val latestEntryForEngineSync = eventDbHandler.getLatestEntryForEngineSync()

                    // Seeds the counter only at the start of a streak, and only when both fields
                    // of the latest entry are non-empty.
                    if (engineSyncCounter == 0 && latestEntryForEngineSync.first != "" && latestEntryForEngineSync.second != ""){
                        setInitialCounterEntry(latestEntryForEngineSync.first.toInt(), latestEntryForEngineSync.second)
                    }

                    // Counts consecutive runs with invalid engine data: a diagnostic after 5, a malfunction after 1800
                    engineSyncCounter += 1
                    // Because the counter resets to 0 here, it can only reach 1800 while the
                    // latest entry is ("3", "2"). For example, at 5 with that entry, no reset
                    // happens and counting goes on.
                    if (engineSyncCounter >= 5 && !(latestEntryForEngineSync.first == "3" && latestEntryForEngineSync.second == "2")) {
                        engineSyncCounter = 0
                        isEngineSyncDDClear = false

                        diagnose.malFuncDesc = getAnnotations(speed, engineMiles, engineHours, lastIllegalOdometerValue, lastIllegalEngineHourValue)
                        // The same annotation is used for both `malFuncDesc` and the event text.
                        diagnose.diagnoseEvent(EventType.DataDiagnosticLogged, "2", getAnnotations(speed, engineMiles, engineHours, lastIllegalOdometerValue, lastIllegalEngineHourValue))
                    }
                    if (engineSyncCounter >= thirtyMinuteInSeconds && !(latestEntryForEngineSync.first == "1" && latestEntryForEngineSync.second == "E")) {
                        engineSyncCounter = 0
                        // The saved illegal values are reset after use, but the annotation below
                        // still uses the locals read before this reset.
                        Companion.appController.prefManager.update(PrefManager.LAST_ILLEGAL_ODOMETER_VALUE_SAVED, "-1")
                        Companion.appController.prefManager.update(PrefManager.LAST_ILLEGAL_ENGINE_HOURS_VALUE_SAVED, "-1")
                        isEngineSyncMFClear = false

                        diagnose.malFuncDesc = getAnnotations(speed, engineMiles, engineHours, lastIllegalOdometerValue, lastIllegalEngineHourValue)
                        diagnose.diagnoseEvent(EventType.MalfunctionLogged, "E", getAnnotations(speed, engineMiles, engineHours, lastIllegalOdometerValue, lastIllegalEngineHourValue))
                    }
                } else {
                    // Any valid reading breaks the streak, so the next invalid run starts counting
                    // from 1 (or from a seeded value).
                    engineSyncCounter = 0

                    // The diagnostic is cleared with no waiting period, but only when the latest
                    // entry is the ("3", "2") pair.
                    if (!isEngineSyncDDClear && !eventDbHandler.hasMalfunctionCleared(false, "2")) {
                        val latestEntryForEngineSync = eventDbHandler.getLatestEntryForEngineSync()

                        if (latestEntryForEngineSync.first == "3" && latestEntryForEngineSync.second == "2") {
                            isEngineSyncDDClear = true

                            diagnose.malFuncDesc = "Engine Synchronization Data Diagnostics Cleared"
                            diagnose.diagnoseEvent(EventType.DataDiagnosticCleared, "2", "Engine Synchronization Data Diagnostics Cleared")
                        }
                    }

                    if (!isEngineSyncMFClear && !eventDbHandler.hasMalfunctionCleared(true, "E")) {
                        val datetime = eventDbHandler.getLastMalfunctionLogged(true, "E")
                        val currentTimeInMilliSeconds = System.currentTimeMillis()
                        // The malfunction is cleared only when more than `ONE_DAY` milliseconds
                        // have passed since the last "E" malfunction was logged.
                        if (currentTimeInMilliSeconds - datetime > ONE_DAY) {
                            isEngineSyncMFClear = true

                            diagnose.malFuncDesc = "Engine Synchronization Malfunction Cleared"
                            diagnose.diagnoseEvent(EventType.MalfunctionCleared, "E", "Engine Synchronization Malfunction Cleared")
                        }
                    }
                }
            } finally {
                lock.unlock()
            }
        }

        /**
         * Cases are checked in order and the first match wins. For example, speed -1 with miles 0
         * gives "Speed issue detected". If nothing matches, the result is an empty string.
         */
        private fun getAnnotations(speed: Int, engineMiles:Long, engineHours: Double, lastIllegalOdometerValue: String, lastIllegalEngineHourValue:String) : String {
            return if (speed < 0) {
                "Speed issue detected"
            } else if (engineMiles <= 0) {
                "Odometer issue detected"
            } else if (engineHours <= 0) {
                "Engine Hour detected"
            } else if (lastIllegalOdometerValue != "-1" && lastIllegalEngineHourValue != "-1"){
                "Odometer miles and engine hours less than previous values"
            } else if (lastIllegalOdometerValue != "-1"){
                "Odometer miles less than previous miles"
            } else if (lastIllegalEngineHourValue != "-1"){
                "Engine Hour less than previous engine hour"
            } else {
                ""
            }
        }

        /**
         * Double-checked locking creates one instance, which carries no state of its own.
         */
        fun getInstance(): EngineSynchronization {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = EngineSynchronization()
                }
            }
            return instance!!
        }

        /**
         * Only for the latest entry (3, "2"): the counter is set to the seconds since the last "2"
         * log, modulo 60. For example, 125 s gives 5, which the caller then raises to 6. A
         * remainder of 0 leaves the counter unchanged.
         */
        private fun setInitialCounterEntry(eventCode: Int, malFunctionDiagnoseStat:String){
            if (eventCode == 3 && malFunctionDiagnoseStat == "2") {
                val datetime = eventDbHandler.getLastMalfunctionLogged(false, "2")
                val currentTimeInMilliSeconds = System.currentTimeMillis()
                val durationInSeconds = (currentTimeInMilliSeconds - datetime) / 1000
                val remainderAfterSixtyInSeconds: Int = ((durationInSeconds) % 60).toInt()
                if (remainderAfterSixtyInSeconds > 0) engineSyncCounter = remainderAfterSixtyInSeconds
            }
        }
    }
}
