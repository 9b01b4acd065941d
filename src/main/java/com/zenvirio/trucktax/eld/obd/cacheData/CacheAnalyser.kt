/*
 * Turns the stored cache records from the device into unidentified-driving events, working through
 * them in the order getCacheRecords returns them and deleting each one after it is handled.
 * analise keeps its state in local variables while it walks the records: the last duty status, the
 * mode of driving, the intermediate timer, the idle start time and the last engine on/off record.
 * It compares each record against that state to choose which event types to stamp. insertingLog
 * then writes each chosen event through the shared EventLogs object. Registered callbacks follow
 * the run through the inProgress setter, a per-record analyzing call and a running count.
 */
package com.zenvirio.trucktax.eld.obd.cacheData

import android.util.Log
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.bean.EventLogs
import com.zenvirio.trucktax.eld.bean.enums.EventType
import com.zenvirio.trucktax.eld.common.Common.LOG_TAG
import com.zenvirio.trucktax.eld.common.Configurations
import com.zenvirio.trucktax.eld.common.Constants.IDLE_INTERVAL
import com.zenvirio.trucktax.eld.common.Constants.INTERMEDIATE_INTERVAL
import com.zenvirio.trucktax.eld.common.Constants.LOG_ENTER
import com.zenvirio.trucktax.eld.common.Constants.LOG_EXIT
import com.zenvirio.trucktax.eld.db.eld.handler.CacheRecordHandler
import com.zenvirio.trucktax.eld.db.eld.table.CacheRecords
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler
import com.zenvirio.trucktax.eld.obd.StreamData
import com.zenvirio.trucktax.eld.obd.enums.CacheTypes
import org.json.JSONObject

object CacheAnalyser {
    private val callBackQueue = ArrayList<CacheCallback>()
    /**
     * The setter tells every registered callback about each assignment, including one that repeats
     * the current value; analise sets it true before the loop and false after it.
     */
    var inProgress = false
        set(value) {
            field = value
            callBackQueue.forEach { callback ->
                callback.inProgress(field)
            }
        }

    private const val className = "CacheAnalyser"

    fun analise(
        appController: AppController
    ) {
        val functionName = Thread.currentThread().stackTrace[2].methodName
        Log.i(LOG_TAG, LOG_ENTER + className + " - " + functionName)
        // Sets the property that insertingLog reads, so it must run before any record is handled;
        // the local eventDbHandler below shadows it only inside this method.
        eventDbHandler = EventDbHandler(appController)
        inProgress = true
        var idleStartTime: Long = 0
        val cacheRecordHandler = CacheRecordHandler(appController)
        val cacheRecords = cacheRecordHandler.getCacheRecords()
        val event = EventLogs(appController)
        val eventDbHandler = EventDbHandler(appController)
        // Only the first element of lastDutyStatus is used; later in this method it is set to 3
        // when driving is stamped and to 4 when not-driving is stamped.
        var lastDS = eventDbHandler.lastDutyStatus[0]
        // Any value above zero blocks automatic driving and not-driving stamps until an engine-on
        // resets it to 0.
        var modeOfDriving = eventDbHandler.lastModeOfDriving.toInt()
        val intState = eventDbHandler.lastIntermediateStatus
        // Resume the intermediate-log timer only when the last intermediate status is still active
        var intTime = if (intState[1] == 1L) intState[0] else 0L
        // Holds the most recent engine-on or engine-off record, so the next engine-on can backdate
        // stamps to just before it.
        var lastEngineRecord: CacheRecords? = null
        for ((index, record) in cacheRecords.withIndex()) {
            // A one-based count of handled records; onUpdate reports it, and addCallback replays
            // it to late subscribers.
            curIndex = index + 1
            callBackQueue.forEach { callback ->
                callback.analyzing(record)
            }
            if (Configurations.ANALYZE_UNIDENTIFIED_LOGS) {
                var createStamp = false
                var cacheType: CacheTypes
                try {
                    // A cacheType name that matches no enum constant falls back to Unknown, which
                    // reaches the empty else branch, so the record is deleted without any event.
                    cacheType = CacheTypes.valueOf(record.cacheType)
                } catch (exception: IllegalArgumentException) {
                    cacheType = CacheTypes.Unknown
                }
                val streamData = StreamData(record)
                // Defaults to engine off; only the engine-on branch raises it to 1.
                streamData.engineStatus = 0
                val events = ArrayList<EventType>()

                when (cacheType) {
                    CacheTypes.Poweron -> {
                        events.add(EventType.DevicePowerUpAutomatic)
                    }
                    CacheTypes.Poweroff -> {
                        events.add(EventType.DeviceShutdownAutomatic)
                    }
                    CacheTypes.Motionstart -> {
                        // Driving is stamped only outside a special mode and when driving is not
                        // already the last status; the intermediate timer restarts at this
                        // record's timestamp.
                        if (modeOfDriving == 0 && lastDS != 3) {
                            events.add(EventType.DrivingAutomatic)
                            intTime = record.timestamp
                            createStamp = true
                            Log.d(LOG_TAG, "Cache Insert : Mos Sa $streamData")
                            lastDS = 3
                        } else Log.d(LOG_TAG, "Cache Reading: Mos Sa $streamData")
                        // Any motion start cancels a pending idle period, even when no driving
                        // event is stamped.
                        idleStartTime = 0
                    }
                    CacheTypes.Motionstop -> {
                        // Idle time is measured on utcDateTime, while the intermediate timer uses
                        // record.timestamp.
                        idleStartTime = streamData.utcDateTime
                        Log.d(LOG_TAG, "Cache Reading: Mos So $streamData")
                    }
                    CacheTypes.Periodic -> {
                        Log.d(LOG_TAG, "Cache Reading: Per od $streamData")
                        // Starts the intermediate timer for a driving status inherited from the
                        // database that had no active intermediate state.
                        if (lastDS == 3 && intTime == 0L)
                            intTime = record.timestamp
                        // No stop, or a stop shorter than IDLE_INTERVAL, still counts as driving;
                        // once idle reaches IDLE_INTERVAL, not-driving is stamped at this periodic
                        // record, as at engine-on only outside a special mode and when not-driving
                        // is not already the last status.
                        if (idleStartTime <= 0 || streamData.utcDateTime - idleStartTime < IDLE_INTERVAL) {
                            if (lastDS == 3 && intTime > 0) {
                                // The check allows 5000 of slack. With intTime 1000, an
                                // intermediate event fires once record.timestamp reaches 1000 +
                                // INTERMEDIATE_INTERVAL - 5000, and the timer then restarts from
                                // that record.
                                if (record.timestamp - intTime >= INTERMEDIATE_INTERVAL - 5000) {
                                    events.add(EventType.SpUnidentified)
                                    createStamp = true
                                    Log.d(LOG_TAG, "Cache Insert : Int Md $streamData")
                                    intTime = record.timestamp
                                }
                            }
                        } else if (modeOfDriving == 0 && lastDS != 4) {
                            events.add(EventType.OdNotDrivingAutomatic)
                            createStamp = true
                            Log.d(LOG_TAG, "Cache Insert : Mos So $streamData")
                            lastDS = 4
                            intTime = record.timestamp
                            idleStartTime = 0
                        }
                    }
                    CacheTypes.Engineon, CacheTypes.Engineon2 -> {
                        streamData.engineStatus = 1
                        events.add(EventType.PowerUpConventionalLocation)
                        // The backdated stamps below are possible only from the second engine
                        // record onward, because the first one has no predecessor.
                        if (lastEngineRecord != null) {
                            Log.d(
                                LOG_TAG, "Cache Analyze: Mos So " + StreamData(lastEngineRecord) +
                                        " | " + idleStartTime + "||" +
                                        streamData.utcDateTime + "||" +
                                        (streamData.utcDateTime - idleStartTime)
                            )
                            // Stamp the idle period just before the previous engine-off record
                            if (modeOfDriving == 0 && lastDS != 4 && Configurations.autoIdle &&
                                (lastEngineRecord.cacheType == CacheTypes.Engineoff.toString() ||
                                        lastEngineRecord.cacheType == CacheTypes.Engineoff2.toString()) &&
                                idleStartTime > 0 &&
                                (streamData.utcDateTime - idleStartTime) > IDLE_INTERVAL
                            ) {
                                // Backdates the stamp by 1 so it sorts before the engine-off
                                // record; if the modeOfDriving branch below also runs, its stamp
                                // lands 2 before the original time, keeping both distinct.
                                lastEngineRecord.timestamp = lastEngineRecord.timestamp - 1
                                insertingLog(EventType.OdNotDrivingAutomatic, StreamData(lastEngineRecord), event)
                                intTime = record.timestamp
                                Log.d(LOG_TAG, "Cache Insert : Mos So " + StreamData(lastEngineRecord))
                                lastDS = 4
                                idleStartTime = 0
                            }
                            // When a special mode was active, a DefaultAutomatic stamp is placed
                            // just before the previous engine record and the mode is cleared, so
                            // later motion records can stamp driving again.
                            if (modeOfDriving > 0) {
                                lastEngineRecord.timestamp = lastEngineRecord.timestamp - 1
                                insertingLog(EventType.DefaultAutomatic, StreamData(lastEngineRecord), event)
                                intTime = record.timestamp
                                Log.d(LOG_TAG, "Cache Insert : MoD De " + StreamData(lastEngineRecord))
                                modeOfDriving = 0
                            }
                        }
                        // This is stored after the checks above, so the next engine-on compares
                        // against this record and not its own.
                        lastEngineRecord = record
                        Log.d(LOG_TAG, "Cache Insert : Eng On $streamData")
                        createStamp = true
                    }
                    CacheTypes.Engineoff, CacheTypes.Engineoff2 -> {
                        streamData.engineStatus = 0
                        events.add(EventType.ShutDownConventionalLocation)
                        // Engine-off is only remembered here; any idle stamp for it waits for the
                        // following engine-on.
                        lastEngineRecord = record
                        Log.d(LOG_TAG, "Cache Insert : Eng Of $streamData")
                        createStamp = true
                    }

                    else -> {}
                }
                // Events are written only when the driver details hold a positive companyId.
                // Otherwise nothing is stamped, but the record is still deleted at the end of the
                // loop.
                if (createStamp) {
                    val driverDetails = appController.driverDetails
                    val company = driverDetails?.getLong("companyId") ?: 0L
                    if (company > 0) {
                        events.forEach { eventType ->
                            if (!eventDbHandler.stampExist(streamData.utcDateTime, eventType, company)) {
                                insertingLog(eventType, streamData, event)
                                callBackQueue.forEach { callback ->
                                    callback.newUnidentified()
                                }
                            }
                        }
                    }
                    events.clear()
                }
            }
            callBackQueue.forEach { callback ->
                callback.onUpdate(curIndex)
            }
            // Deletion happens whether or not analysis ran, so with ANALYZE_UNIDENTIFIED_LOGS off
            // the cache is simply drained.
            cacheRecordHandler.deleteCacheRecord(record.id)
        }
        inProgress = false
        // Runs after inProgress is cleared, so the current screen refreshes its unidentified
        // indicator once per run, not once per record.
        appController.currentActivity?.updateUnidentifiedIcon()
        Log.i(LOG_TAG, LOG_EXIT + className + " - " + functionName)
    }

    /**
     * Skips the whole write when checkDuplicateForCache reports the EventLogs object as a
     * duplicate. Otherwise it marks the reading as unidentified and passes the event type and
     * stream data through setOtherReadings and initEventEds.
     */
    private fun insertingLog(
        action: EventType,
        streamData: StreamData,
        stEvents: EventLogs,
    ) {
        if (!eventDbHandler.checkDuplicateForCache(stEvents)) {
            val otherInfo = JSONObject()
            otherInfo.put("unidentified", true)
            // Readings more than 300000 ms (five minutes) older than the current clock also get
            // user set to unidentified; fresher ones carry only the unidentified flag.
            if (System.currentTimeMillis() - streamData.utcDateTime > 300000) {
                otherInfo.put("user", "unidentified")
            }
            val record = stEvents.setOtherReadings(otherInfo, action)
            stEvents.initEventEds(record, streamData)
        }
    }

    private var curIndex = 0

    /**
     * A subscriber is sent the current count at once, so a screen that attaches in the middle of a
     * run shows progress without waiting for the next record.
     */
    fun addCallback(
        callback: CacheCallback
    ) {
        callBackQueue.add(callback)
        callback.onUpdate(curIndex)
    }

    fun removeCallback(
        callback: CacheCallback
    ) {
        callBackQueue.remove(callback)
    }

    /**
     * This must be assigned before insertingLog runs; analise does that at its start, and an
     * earlier call would throw on the uninitialized property.
     */
    private lateinit var eventDbHandler: EventDbHandler

    /**
     * During a run, callbacks receive inProgress(true), then for each record analyzing,
     * newUnidentified once for each newly stamped event and onUpdate with the count, and finally
     * inProgress(false).
     */
    interface CacheCallback {
        fun inProgress(started: Boolean)
        fun onUpdate(count: Int)
        fun analyzing(record: CacheRecords)
        fun newUnidentified()
    }
}
