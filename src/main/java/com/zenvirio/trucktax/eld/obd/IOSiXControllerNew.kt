/*
 * Drives an iOSix ELD over Bluetooth LE through the vendor EldManager. It scans for a device,
 * connects with a data callback and a connection-state callback, and routes each incoming
 * broadcast by type. Broadcasts go to handlers that feed the OBDController, cache storage, DTC
 * handling and the fuel and driver-behaviour repositories. Cached records are pulled in batches:
 * buffer broadcasts report the stored id range and set startSeq, endSeq and a batch window.
 * fetchCacheData then requests one record at a time, and each cached record that arrives advances
 * nextSeq, deletes a finished batch or ends the fetch. Firmware checks, updates and VIN writes go
 * through the same EldManager and report progress through obdController.updateStatus.
 */
package com.zenvirio.trucktax.eld.obd

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.iosix.eldblelib.EldBleConnectionStateChangeCallback
import com.iosix.eldblelib.EldBleDataCallback
import com.iosix.eldblelib.EldBleError
import com.iosix.eldblelib.EldBleScanCallback
import com.iosix.eldblelib.EldBroadcast
import com.iosix.eldblelib.EldBroadcastTypes
import com.iosix.eldblelib.EldDriverBehaviorRecord
import com.iosix.eldblelib.EldDtcCallback
import com.iosix.eldblelib.EldFirmwareUpdateCallback
import com.iosix.eldblelib.EldFuelRecord
import com.iosix.eldblelib.EldManager
import com.iosix.eldblelib.EldParameterTypes
import com.iosix.eldblelib.EldScanObject
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.activity.DashboardActivity
import com.zenvirio.trucktax.eld.bean.StEventDutyStatusEds
import com.zenvirio.trucktax.eld.common.Calculation
import com.zenvirio.trucktax.eld.common.Common
import com.zenvirio.trucktax.eld.common.Configurations
import com.zenvirio.trucktax.eld.common.DTCManager
import com.zenvirio.trucktax.eld.common.FusedLatLongConnect
import com.zenvirio.trucktax.eld.common.PrefManager
import com.zenvirio.trucktax.eld.db.eld.handler.CacheRecordHandler
import com.zenvirio.trucktax.eld.db.eld.handler.FirmwareUpdatesHandler
import com.zenvirio.trucktax.eld.db.eld.handler.UnidentifiedRawDataHandler
import com.zenvirio.trucktax.eld.mixpanel.MixpanelEvents
import com.zenvirio.trucktax.eld.plus.modules.extraevents.data.DriverData
import com.zenvirio.trucktax.eld.plus.modules.extraevents.data.FuelData
import java.util.EnumSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * appController.currentActivity must be an AppCompatActivity at construction, or the cast in the
 * activity field throws. The constructor gets the EldManager and, if Bluetooth is on, starts a
 * scan at once.
 */
class IOSiXControllerNew(private val appController: AppController, private val obdController: OBDController) {
    private val mEldManager: EldManager
    /**
     * Captured once at construction. Toasts, UI-thread posts and permission requests use this
     * activity, while startService, setVin and the storage permission calls read
     * appController.currentActivity afresh.
     */
    private val activity: AppCompatActivity = appController.currentActivity as AppCompatActivity

    /**
     * Record types passed to ConnectToEld as the subscription set. OnDataRecord acts on only five
     * of them (data, buffer, cached, fuel and driver behaviour); the rest fall to its empty else
     * branch.
     */
    private val SUBSCRIBED_RECORDS: Set<EldBroadcastTypes> = EnumSet.of(
        EldBroadcastTypes.ELD_BUFFER_RECORD, EldBroadcastTypes.ELD_CACHED_RECORD,
        EldBroadcastTypes.ELD_DATA_RECORD, EldBroadcastTypes.ELD_DIAGNOSTIC_RECORD,
        EldBroadcastTypes.ELD_RAW_DIAGNOSTIC_RECORD, EldBroadcastTypes.ELD_ENGINE_RECORD,
        EldBroadcastTypes.ELD_FUEL_RECORD, EldBroadcastTypes.ELD_DRIVER_BEHAVIOR_RECORD,
        EldBroadcastTypes.ELD_TRANSMISSION_RECORD, EldBroadcastTypes.ELD_EMISSIONS_RECORD
    )

    /**
     * Last id deleted among records that appear past endSeq while streaming. 0 means none yet, so
     * the first such deletion starts at endSeq + 1.
     */
    private var deleteLiveCacheId = 0
    /**
     * Set when deleteAllCache did not get SUCCESS back. The next buffer broadcast then rereads the
     * range and retries the delete instead of starting a fetch.
     */
    private var deleteAllBuffer = false
    /**
     * startSeq and endSeq hold the stored record range taken from the first buffer broadcast after
     * a reset. Both 0 means no range is known yet, which is what handleBufferRecord tests.
     */
    private var startSeq = 0
    private var endSeq = 0
    /**
     * Current fetch window, ending at most cacheBatchLimit ids past its start. Both 0 means no
     * batch is open, and the next buffer broadcast opens one.
     */
    private var batchStartSeq = 0
    private var batchEndSeq = 0
    /**
     * Id of the next cached record to request. fetchCacheData also moves it forward when the same
     * id is requested twice.
     */
    private var nextSeq = 0
    /**
     * Data-stream seq at or after which a stalled record request may be repeated. 0 disables the
     * repeat.
     */
    private var fetchAt = 0L
    private var fetchNextRecord = false
    /**
     * Together these remember the last id sent to RequestRecord and whether a repeat of it has
     * already been seen; see fetchCacheData.
     */
    private var lastCache = 0
    private var retryCache = true
    private var previouslyRequested = false
    private val cacheHandler = CacheRecordHandler(appController)

    private var mEldId: String? = null

    /**
     * Records per batch. With 10 and a range starting at 100, the first window is 100 to 110, and
     * every cacheBatchLimit > 0 test holds.
     */
    private val cacheBatchLimit = 10
    /**
     * IO-dispatcher scope used only for the repository writes in saveFuelEvent and
     * saveDriverEvent.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Version chosen by checkFirmwareUpdate and handed to StartUpdate by performFirmwareUpdate. It
     * stays 0 until a check finds a newer version.
     */
    private var firmwareToUpdate = 0L
    private val unidentifiedRawHandler = UnidentifiedRawDataHandler(appController)
    /**
     * Cleared by handleResetInfo on the next data record.
     */
    var reqRstInfo: Boolean = false
    /**
     * Starts true, so the first data record seen while Configurations.sendDebug is on sends a
     * single RequestDebugData. The flag is then cleared.
     */
    var reqDebug: Boolean = true

    init {
        // mEldManager must exist before initializeBLE, because the scan it may start uses it.
        mEldManager = EldManager.GetEldManager(activity, OBDController.IOSIX_KEY)
        initializeBLE()
    }

    private fun initializeBLE() {
        // getDefaultAdapter returns null on a device without Bluetooth. That case and a disabled
        // adapter both only show a Toast, with no scan and no retry.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null || !adapter.isEnabled) {
            Toast.makeText(activity, "Bluetooth is not enabled!", Toast.LENGTH_SHORT).show()
        } else {
            startBleScan()
        }
    }

    /**
     * Picks the result whose id matches the saved PrefManager.SSID, otherwise the first result. It
     * saves that id as the new SSID and reports status "found"; a null or empty result reports
     * "notInRange". This method does not connect.
     */
    fun startBleScan() {
        try {
            mEldManager.ScanForElds(object : EldBleScanCallback() {
                override fun onScanResult(scanObject: java.util.ArrayList<EldScanObject>?) {
                    obdController.updateUIText("On Scan Result")
                    if (scanObject != null) {
                        obdController.updateUIText("Device available")
                        // -1 survives only when the list is empty, which leads to the not-in-range
                        // branch.
                        var index = -1
                        if (scanObject.size >= 1) {
                            val savedSSID = appController.prefManager.get(PrefManager.SSID, "")
                            for (i in scanObject.indices) {
                                if (savedSSID == scanObject[i].getDeviceId()) {
                                    index = i
                                    break
                                }
                            }
                            // No saved match, so the first device is chosen. For example, saved
                            // SSID "A" with results [B, C] selects B.
                            if (index < 0) {
                                index = 0
                            }
                        }
                        if (index >= 0 && scanObject.size > index) {
                            val eld = scanObject[index]
                            val deviceId = eld.getDeviceId()
                            // Overwrites the saved SSID, so a fallback pick becomes the preferred
                            // device on the next scan.
                            appController.prefManager.update(PrefManager.SSID, eld.getDeviceId())
                            obdController.updateUIText("ELD found: $deviceId")
                            obdController.updateStatus("found", eld)
                        } else {
                            obdController.updateUIText("BLE not in range")
                            obdController.updateStatus("notInRange")
                        }
                    } else {
                        obdController.updateUIText("No BLE in range")
                        obdController.updateStatus("notInRange")
                    }
                }
            })
        } catch (e: IllegalStateException) {
            // A scan already running with this callback is stopped through disconnectELD and the
            // scan is started again. Any other IllegalStateException sets SSID status 5, and other
            // exception types propagate.
            if (e.localizedMessage?.contains(("scanner already started with given callback")) == true) {
                disconnectELD()
                startBleScan()
            } else {
                appController.updateSSIDStatus(5)
            }
        }
    }


    /**
     * Parses EldManager's progress strings by prefix. The "Initiating" message carries the total
     * size and each "Bytes Uploaded" message the running count, from which a whole-number percent
     * is shown. Both sizes live in this object, so they persist across the notifications of one
     * update.
     */
    private val fwUpdateCallback: EldFirmwareUpdateCallback = object : EldFirmwareUpdateCallback() {
        private var firmwareSize = 0L
        private var updatedSize = 0L

        override fun onUpdateNotification(updateStatus: String) {
            Log.d(("IOSiXControllerNew"), "onUpdateNotification: $updateStatus")
            var percent = "0%"

            if (updateStatus.startsWith("Status: Downloading firmware update file from server")) {
                obdController.updateStatus("downloading")
            } else if (updateStatus.startsWith("Status: Initiating firmware update")) {
                // toLong throws NumberFormatException if the text after the prefix is not a plain
                // number.
                firmwareSize = updateStatus.removePrefix("Status: Initiating firmware update").trim().toLong()
                obdController.updateStatus("update", firmwareSize)
            } else if (updateStatus.startsWith("Status: Bytes Uploaded: ")) {
                updatedSize = updateStatus.removePrefix("Status: Bytes Uploaded: ").trim().toLong()
                // For example, 51200 of 204800 bytes gives 5120000 / 204800 = 25, shown as "25%".
                // Long arithmetic keeps the product from overflowing Int.
                percent = "${((updatedSize * 100)/firmwareSize).toInt()}%"
                obdController.updateStatus("updating", percent)
            } else if (updateStatus.startsWith("Status: Update completed")) {
                obdController.updateStatus("flashing")
            } else if (updateStatus.startsWith("Status: Already on latest release")) {
                obdController.updateStatus("streamStarted")
            } else if(updateStatus.startsWith("Status: Error")){
                obdController.updateStatus("firmwareUpdateFailed")
            }

            // Update UI on the main thread
            activity.runOnUiThread {
                var uiText = "BLE Flash $updateStatus"
                if (updateStatus.startsWith("Status: Bytes Uploaded: ")) {
                    uiText = "BLE Flash Status: Bytes Uploaded: $percent"
                }
                obdController.splashText?.setText(uiText)
                obdController.splashText?.visibility = View.VISIBLE
            }
        }
    }


    private val bleConnectionStateChangeCallback: EldBleConnectionStateChangeCallback =
        object : EldBleConnectionStateChangeCallback() {
            // State 0 runs the disconnect handling and state 2 the connect handling. Any other
            // value is only written to the UI text.
            override fun onConnectionStateChange(newState: Int) {
                obdController.updateUIText("Connection Status updated: $newState");
                when (newState) {
                    0 -> handleDisconnectedState()
                    2 -> handleConnectedState()
                }
            }

            private fun handleConnectedState() {
                obdController.connected = true
                obdController.updateStatus("connected")
                // After 4 s the fuel and driver-behaviour parameter sets are enabled, and 3 s
                // after that DTC reporting is enabled on the main thread. The three requests
                // therefore reach the manager in that order, spaced apart.
                GlobalScope.launch(Dispatchers.Default) {
                    delay(4000)
                    val fuelEnabled = mEldManager.EnableAdditionalParameters(
                        EldParameterTypes.FUEL_PARAMETERS)
                    val driverEnabled = mEldManager.EnableAdditionalParameters(
                        EldParameterTypes.DRIVER_BEHAVIOR)
                    withContext(Dispatchers.Main) {
                        Log.d(("IOSIXController"), "onConnectionStateChange: fuel: $fuelEnabled " +
                                "driver: $driverEnabled")
                    }
                    Handler(Looper.getMainLooper()).postDelayed({
                        mEldManager.EnableDTCData(eldDtcCallback)
                    }, 3000)
                }
            }

            private fun handleDisconnectedState() {
                // Waits 2 s, then reconnects to obdController.connectingSSID if the BLE connection
                // still holds a device. Otherwise it marks the controller disconnected and records
                // the event in Mixpanel.
                Handler(Looper.getMainLooper()).postDelayed({
                    val bleConnection = obdController.fetchBleConnection()
                    if (bleConnection != null) {
                        if (bleConnection.mDevice != null) {
                            connectToELD(obdController.connectingSSID)
                        } else {
                            obdController.connected = false
                            obdController.updateStatus("disconnected")
                            MixpanelEvents.setEldDisconnectedConnected("disconnected")
                        }
                    } else {
                        obdController.connected = false
                        obdController.updateStatus("disconnected")
                        MixpanelEvents.setEldDisconnectedConnected("disconnected")
                    }
                }, 2000)
            }
        }

    private val bleDataCallback: EldBleDataCallback = object : EldBleDataCallback() {
        // Every broadcast marks streaming and is added to the raw stream before dispatch. The
        // first broadcast seen while ssidStatus is 3 and doInBackground is false starts the
        // stream. That start checks firmware, may request debug data and clears startSeq and
        // endSeq, so the next buffer broadcast sets a fresh cache range.
        override fun OnDataRecord(record: EldBroadcast, type: EldBroadcastTypes?) {
            obdController.setStreaming(true)

            // The predicate it <= ' ' drops leading and trailing spaces and control characters.
            val broadcastString = record.broadcastString.trim { it <= ' ' }

            // Update stream data
            obdController.addRawStream(broadcastString)

            // Start stream if SSID status is 3 and not already in background
            if (appController.ssidStatus == 3 && !obdController.doInBackground) {
                obdController.updateStatus("streamStarted")
                obdController.updateUIText("Stream Started $broadcastString")
                // With doInBackground set, the start block runs only once until something clears
                // the flag.
                obdController.doInBackground = true
                handleFirmwareUpdates()
                // handleDebugDataRequest is called again just below, but reqDebug is cleared on
                // the first send, so RequestDebugData goes out at most once.
                handleDebugDataRequest()
                resetSequence()
            }

            // Handle debug and reset information
            handleDebugDataRequest()
            handleResetInfo()

            // Handle different broadcast types
            when (type) {
                EldBroadcastTypes.ELD_DATA_RECORD -> handleDataRecord(broadcastString)
                EldBroadcastTypes.ELD_BUFFER_RECORD -> {
                    handleBufferRecord(broadcastString)
                }

                EldBroadcastTypes.ELD_CACHED_RECORD -> {
                    handleCachedRecord(broadcastString)
                }

                EldBroadcastTypes.ELD_FUEL_RECORD -> handleFuelRecord(record as EldFuelRecord)
                EldBroadcastTypes.ELD_DRIVER_BEHAVIOR_RECORD -> handleDriverBehaviorRecord(record as EldDriverBehaviorRecord)
                else -> {
                }
            }

            // Handle force cancel
            if (obdController.forceCancel) {
                disconnectELD()
            }
        }

    }

    /**
     * DisconnectEld itself is posted to the main looper. disconnectRequested is true from this
     * call until a coroutine clears it about 1 s later. While status is "flashing" the
     * "disconnected" status and Mixpanel event are skipped, so a running flash keeps its status.
     */
    fun disconnectELD() {
        obdController.disconnectRequested = true
        Handler(Looper.getMainLooper()).post {
            mEldManager.DisconnectEld()
        }
        obdController.forceCancel = false
        if (obdController.status != "flashing") {
            obdController.updateStatus("disconnected")
            MixpanelEvents.setEldDisconnectedConnected("disconnection requested")
        }
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            obdController.disconnectRequested = false
        }
    }

    /**
     * Writes one FuelData row on the IO scope. Every reading is stored as text, and eventTime and
     * epochTime both take the clock when the coroutine runs.
     */
    private fun saveFuelEvent(fuelRec: EldFuelRecord) {
        coroutineScope.launch {
            appController.fuelDataRepository.addFuelData(
                FuelData(
                    userId = AppController.userId,
                    dataType = "iosix",
                    vin = AppController.vehicleVIN,
                    ssid = appController.prefManager.get(PrefManager.SSID, ""),
                    companyId = "" + AppController.companyId,
                    eventTime = System.currentTimeMillis().toString(),
                    eventPctRemaining = fuelRec.fuelLevelPercent.toString(),
                    eventVolRemaining = fuelRec.fuelIntegratedLiters.toString(),
                    totalFuelConsumed = fuelRec.totalFuelConsumedLiters.toString(),
                    fuelUsageRate = fuelRec.fuelRateLitersPerHours.toString(),
                    idleFuelConsumed = fuelRec.idleFuelConsumedLiters.toString(),
                    idlePct = fuelRec.idleTimeHours.toString(),
                    stateHighRpm = fuelRec.stateHighRPM.toString(),
                    stateUnsteady = fuelRec.stateUnsteady.toString(),
                    stateLoad = fuelRec.stateEnginePower.toString(),
                    stateAccel = fuelRec.stateAccel.toString(),
                    stateEco = fuelRec.stateEco.toString(),
                    stateAnc = fuelRec.stateAnticipate.toString(),
                    epochTime = System.currentTimeMillis().toString()
                )
            )
        }
    }

    /**
     * Moving nextSeq past endSeq makes both fetch checks false until a new range is read.
     */
    private fun resetCacheSequence() {
        // For example, endSeq 120 gives nextSeq 121, so nextSeq < endSeq fails, and so does the
        // window test, whose batchEndSeq never exceeds endSeq.
        nextSeq = endSeq + 1
        fetchAt = 0L
        fetchNextRecord = false
    }

    /**
     * Same pattern as saveFuelEvent for driver-behaviour readings, each stored as text under
     * dataType "iosix".
     */
    private fun saveDriverEvent(dataRec: EldDriverBehaviorRecord) {
        coroutineScope.launch {
            appController.driverDataRepository.addDriverData(
                DriverData(
                    userId = AppController.userId,
                    vin = AppController.vehicleVIN,
                    ssid = appController.prefManager.get(PrefManager.SSID, ""),
                    companyId = "" + AppController.companyId,
                    eventTime = System.currentTimeMillis().toString(),
                    dataType = "iosix",
                    cruiseSetSpeed = dataRec.cruiseSetSpeed_kph.toString(),
                    cruiseStatus = dataRec.cruiseStatus.toString(),
                    throttlePercentage = dataRec.throttlePosition_pct.toString(),
                    acceleratorPedalTravel = dataRec.acceleratorPosition_pct.toString(),
                    brakePedalTravel = dataRec.brakePosition_pct.toString(),
                    seatBelt = dataRec.seatBeltStatus.toString(),
                    steeringWheelAngle = dataRec.steeringWheelAngle_deg.toString(),
                    antiLockBrakingStatus = dataRec.absStatus.toString(),
                    stabilityControlStatus = dataRec.stabilityStatus.toString(),
                    brakeSystemPressure = dataRec.brakeSystemPressure_kpa.toString(),
                    epochTime = System.currentTimeMillis().toString()
                )
            )
        }
    }

    /**
     * On Android 12 (API 31) and later a one-time WorkManager job for IOSIXWorkManager is
     * enqueued; earlier versions start the service instead. A failure to enqueue is only printed.
     * Either way the connection is then requested with the subscribed types and both callbacks,
     * and the id is kept in mEldId.
     */
    fun connectToELD(eldId: String) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            try {
                val oneTimeWorkRequest: WorkRequest =
                    OneTimeWorkRequest.Builder(IOSIXWorkManager::class.java)
                        .addTag("IOSIX_work_manager_TAG")
                        .build()
                WorkManager.getInstance(activity).enqueue(oneTimeWorkRequest)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            startService()
        }
        mEldId = eldId
        mEldManager.ConnectToEld(bleDataCallback, SUBSCRIBED_RECORDS, bleConnectionStateChangeCallback, eldId)
    }

    /**
     * Enabled by handleConnectedState at least 7 s after connect. Each detected DTC JSON is handed
     * to DTCManager.manageDTC.
     */
    private val eldDtcCallback: EldDtcCallback = object : EldDtcCallback() {
        override fun onDtcDetected(eldId: String?, dtcJson: String?) {
            super.onDtcDetected(eldId, dtcJson)
            Log.d(("IOSIXController"), "onDtcDetected: $eldId\n$dtcJson")
            DTCManager.manageDTC(dtcJson, appController)
        }
    }

    private fun handleFirmwareUpdates() {
        // The check runs only when isLastAnswerOlderThan24Hours returns true for the connecting SSID.
        if (FirmwareUpdatesHandler().isLastAnswerOlderThan24Hours(obdController.connectingSSID)) {
            checkFirmwareUpdate()
        }
    }

    /**
     * Does nothing unless Configurations.flashBle is set. The leading digits of
     * CheckFirmwareUpdate's reply form the available version; a reply with no leading digits ends
     * the check. The installed version comes from GetFirmwareVersion, or 0 when it cannot be
     * parsed.
     */
    fun checkFirmwareUpdate() {
        if (Configurations.flashBle) {
            // flashAvailable is cleared before every check, and nothing in this method sets it
            // back.
            Configurations.flashAvailable = false
            val updateStatus = mEldManager.CheckFirmwareUpdate()
            val versionNotes = StringBuilder()
            // For example, a reply of "316 notes" yields "316", and the loop stops at the first
            // non-digit.
            for (character in updateStatus) {
                if (character in '0'..'9') {
                    versionNotes.append(character)
                } else break
            }

            if (versionNotes.isNotEmpty()) {
                val apiVer = versionNotes.toString().toLongOrNull() ?: 0L
                val streamVer = mEldManager.GetFirmwareVersion().toLongOrNull() ?: 0L
                // A parsed version of 0 is logged as NIL and saved through saveFirmwareData with
                // the current time. Any other version is only logged as an extra event.
                if (apiVer == 0L) {
                    appController.saveExtraEventLogs(15, "iOSix F/W NIL")
                    FirmwareUpdatesHandler().saveFirmwareData(
                        appController.obdController.connectingSSID,
                        System.currentTimeMillis(),
                        0,
                        apiVer
                    )
                } else {
                    appController.saveExtraEventLogs(15, "iOSix F/W $apiVer")
                }
                Log.d(Common.LOG_TAG, "Update Status: API: $versionNotes\tStream: $streamVer")
                obdController.updateUIText("Versions: $streamVer - $apiVer")
                // Installed 310 with available 314 targets 312. Installed 316 with available 320
                // targets 320. Installed 313 with available 315 is reported up to date. When the
                // installed version is not older and is exactly 315, StartUpdate to 312 begins at
                // once, without going through updateFirmware.
                if (streamVer < apiVer) {
                    if (apiVer <= 315 && streamVer < 312) {
                        firmwareToUpdate = 312L
                        obdController.firmwareUpdateAvailable(312L)
                    } else if (apiVer > 315) {
                        firmwareToUpdate = apiVer
                        obdController.firmwareUpdateAvailable(apiVer)
                    } else {
                        obdController.firmwareUpToDate()
                    }
                } else if (streamVer == 315L) {
                    mEldManager.StartUpdate(fwUpdateCallback, "312")
                } else {
                    obdController.firmwareUpToDate()
                }
            }
        }
    }

    private fun handleDebugDataRequest() {
        if (reqDebug) {
            if (Configurations.sendDebug) {
                reqDebug = false
                mEldManager.RequestDebugData()
            }
        }
    }

    private fun handleResetInfo() {
        if (reqRstInfo) {
            reqRstInfo = false
        }
    }

    /**
     * Strips "Data: " and every "]" before handing the text to updateStream and
     * applyStreamReading. Location falls back to FusedLatLongConnect only while both lat and lon
     * are still "-" and a fused fix is available.
     */
    private fun handleDataRecord(broadcastString: String) {
        val cleanString = broadcastString.replace("Data: ", "").replace("]", "").trim()
        obdController.updateStream(cleanString)
        obdController.applyStreamReading()

        if (obdController.lat == "-" && obdController.lon == "-") {
            val fusedLocation = FusedLatLongConnect.takeIf { it.isLocationAvailable() }
            fusedLocation?.let {
                obdController.lat = it.latitude
                obdController.lon = it.longitude
            }
        }

        // Data records are also where a stalled cache request gets repeated, once the stream seq
        // reaches fetchAt.
        if (shouldFetchNextRecord()) {
            fetchNextRecord = false
            obdController.updateUIText("Re-Requested cache record no $nextSeq")
            fetchCacheData(nextSeq)
        }
    }

    /**
     * For example, fetchAt is 52 when it was set at seq 50. At seq 51 the difference is -1 and the
     * check waits; at seq 52 or later it passes if fetchNextRecord is set and nextSeq is still
     * below endSeq.
     */
    private fun shouldFetchNextRecord(): Boolean {
        return obdController.seq.let { seq ->
            fetchNextRecord && nextSeq < endSeq && fetchAt > 0 && (seq - fetchAt) >= 0
        }
    }

    /**
     * A buffer broadcast needs at least two comma-separated fields. Exactly one branch runs, in
     * this priority: a pending delete-all retry, the first range after a reset, a new batch after
     * the last one ended, and otherwise cleanup. Afterwards a record is requested whenever nextSeq
     * lies inside the batch window.
     */
    private fun handleBufferRecord(broadcastString: String) {
        obdController.addBufferData(broadcastString.replace("Buffer: ", ""))
        val bufferData = broadcastString.replace("Buffer: ", "").split(",")

        when {
            deleteAllBuffer -> handleDeleteAllBuffer(bufferData)
            startSeq == 0 && endSeq == 0 -> initializeSequence(bufferData)
            cacheBatchLimit > 0 && batchStartSeq == 0 && batchEndSeq == 0 -> initializeBatch(bufferData)
            else -> handleExistingBuffer(bufferData)
        }

        if (shouldFetchCacheRecord()) {
            fetchCacheData(nextSeq)
        }
    }

    /**
     * Takes the fresh range, keeping the old endSeq if the second field is not a number, and
     * retries deleting all of it.
     */
    private fun handleDeleteAllBuffer(bufferData: List<String>) {
        deleteAllBuffer = false
        startSeq = bufferData[0].toInt()
        endSeq = bufferData[1].toIntOrNull() ?: endSeq
        deleteAllCache()
    }

    /**
     * For example, "100,150" gives startSeq, nextSeq and batchStartSeq 100, endSeq 150 and
     * batchEndSeq 110, while "100,105" gives batchEndSeq 105. An empty or non-integer second field
     * leaves endSeq and batchEndSeq at 0, so no fetch starts.
     */
    private fun initializeSequence(bufferData: List<String>) {
        startSeq = bufferData[0].toInt()
        nextSeq = startSeq
        batchStartSeq = startSeq
        bufferData[1].takeIf { it.isNotEmpty() && Calculation.isInteger(it) }?.let {
            endSeq = it.toInt()
            batchEndSeq = if (cacheBatchLimit > 0 && endSeq > nextSeq + cacheBatchLimit)
                nextSeq + cacheBatchLimit else endSeq
        }
    }

    /**
     * Opens the next window at the buffer's first id. For example, with endSeq 150, first id 111
     * gives 111 to 121, and first id 145 gives 145 to 150 after clamping.
     */
    private fun initializeBatch(bufferData: List<String>) {
        batchStartSeq = bufferData[0].toInt()
        nextSeq = batchStartSeq
        batchEndSeq = batchStartSeq + cacheBatchLimit
        if (batchEndSeq > endSeq) {
            batchEndSeq = endSeq
        }
    }

    private fun handleExistingBuffer(bufferData: List<String>) {
        // Delete newly added records beyond the known end sequence
        if(!bufferData.contains("") && bufferData[1].toInt() > endSeq) {
            if(Configurations.DELETE_CACHE_RECORDS) {
                // The empty-field test above guards the toInt of the second field. The first
                // deletion targets endSeq + 1 and each later one the next id. For example, with
                // endSeq 150 it deletes 151, then 152, one per qualifying buffer broadcast.
                deleteLiveCacheId = if (deleteLiveCacheId != 0) deleteLiveCacheId else endSeq
                deleteLiveCacheId++
                deleteCache(deleteLiveCacheId)
            }
        }
        handleDeleteExistingCacheRecords(bufferData)
    }

    /**
     * While the id stored in CACHE_RECORDS_TO_BE_DELETED is above the buffer's first id and
     * deletion is enabled, it deletes from that first id up to the stored id. Otherwise both
     * preference keys are removed. This runs on every buffer broadcast that reaches the cleanup
     * branch, so the delete is sent again each time while the condition holds.
     */
    private fun handleDeleteExistingCacheRecords(bufferData: List<String>) {
        // Handle deletion of previous cache
        if (appController.prefManager.get(PrefManager.DELETE_EXISTING_CACHE_RECORDS, false)) {
            val lastCacheRecordID = appController.prefManager.get(PrefManager.CACHE_RECORDS_TO_BE_DELETED, 0L)
            if (lastCacheRecordID > 0) {
                // A non-numeric first field falls back to endSeq, both for the comparison and as
                // the delete start.
                if (lastCacheRecordID > (bufferData[0].toIntOrNull() ?: endSeq) && Configurations.DELETE_CACHE_RECORDS) {
                    deleteCache(bufferData[0].toIntOrNull() ?: endSeq, lastCacheRecordID.toInt())
                } else {
                    appController.prefManager.remove(PrefManager.CACHE_RECORDS_TO_BE_DELETED) // Remove ID from preference
                    appController.prefManager.remove(PrefManager.DELETE_EXISTING_CACHE_RECORDS) // Remove flag from shared preference
                }

            }
        }
    }

    /**
     * nextSeq must fall inside [batchStartSeq, batchEndSeq], and a batchEndSeq of 0 means no batch
     * is active.
     */
    private fun shouldFetchCacheRecord(): Boolean {
        // For example, with a window of 100 to 110, nextSeq 111 stops further requests.
        return batchEndSeq > 0 && batchStartSeq <= nextSeq && nextSeq <= batchEndSeq
    }

    /**
     * The cache id is the last comma field of the "Record: ..." text, and a non-numeric last field
     * throws from toInt before anything is saved. Save failures are printed and do not stop the
     * sequence handling.
     */
    private fun handleCachedRecord(broadcastString: String) {
        obdController.iosixUnidentifiedData = broadcastString
        val cleanString = broadcastString.replace("Record: ", "").trim()
        val cacheId = cleanString.split(",").last().toInt()

        try {
            cacheHandler.saveCacheRecord(cacheId.toLong(), cleanString, obdController)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        handleCacheSequence(cacheId)
    }

    private fun handleCacheSequence(cacheId: Int) {
        // Order matters. Reaching endSeq finishes the whole fetch even mid-batch; otherwise an id
        // at batchStartSeq + cacheBatchLimit closes the batch; otherwise an id below batchEndSeq
        // requests the next one. With window 100 to 110 and endSeq 150, id 105 requests 106, 110
        // closes the batch and 150 finishes.
        when {
            cacheId == endSeq -> finishCacheDataFetch()
            cacheBatchLimit > 0 && cacheId >= batchStartSeq + cacheBatchLimit -> handleBatchEnd()
            cacheId < batchEndSeq -> fetchNextCacheRecord(cacheId)
        }
    }

    /**
     * When ENABLE_RAW_DATA is on and raw data was collected, it is saved as "pending" under the
     * EDS ssid, or under the saved SSID when that is blank. This happens before the completion
     * callback and the nextSeq reset.
     */
    private fun finishCacheDataFetch() {
        // Save raw data if flag is set
        if(appController.prefManager.get(PrefManager.ENABLE_RAW_DATA,
                false) && obdController.iosixUnidentifiedRawData != "") {
            unidentifiedRawHandler.saveUnidentifiedRawData(
                AppController.userId.toInt(),
                AppController.companyId,
                obdController.currentOBD,
                obdController.iosixUnidentifiedRawData,
                "pending",
                StEventDutyStatusEds.ssid.ifBlank {
                    appController.prefManager.get(PrefManager.SSID, "")})
        }
        obdController.updateUIText("End of cache record fetch sequence")
        obdController.cacheDataFetchComplete()
        resetCacheSequence()
    }

    /**
     * Deletes the window just read (when deletion is enabled) and clears the batch bounds. Because
     * startSeq and endSeq stay set, the next buffer broadcast takes the initializeBatch branch and
     * opens the following window.
     */
    private fun handleBatchEnd() {
        obdController.updateUIText("End of batch request from $batchStartSeq to $batchEndSeq")
        deleteCache(batchStartSeq, batchEndSeq)
        resetBatchSequence()
    }

    /**
     * fetchAt is set two data-stream seqs ahead and is checked by shouldFetchNextRecord. nextSeq
     * becomes the id after the record that arrived, so record 101 follows 100 even when a repeated
     * request for 100 already moved nextSeq on.
     */
    private fun fetchNextCacheRecord(cacheId: Int) {
        nextSeq = cacheId + 1
        fetchAt = obdController.seq + 2
        fetchNextRecord = true
        obdController.updateUIText("Requested cache record no $nextSeq of $batchEndSeq")
        fetchCacheData(nextSeq)
    }

    /**
     * Sends RequestRecord, with any non-positive seq sent as 0. A new seq is remembered and
     * re-arms retryCache, while asking for the same seq again moves nextSeq on by one in either
     * remaining branch. For example, requesting 100 and then 100 leaves nextSeq at 101. It returns
     * "started" whatever RequestRecord answered; that result only reaches the UI text.
     */
    fun fetchCacheData(seq: Int = 0): String {
        val result = mEldManager.RequestRecord(if (seq > 0) seq else 0)
        if (seq != lastCache) {
            lastCache = seq
            retryCache = true
        } else if (retryCache) {
            retryCache = false
            nextSeq++
        } else {
            nextSeq++
        }
        obdController.updateUIText("Request record stat for $seq:- $result")
        fetchNextRecord = false
        return "started"
    }

    /**
     * Deletes startSeq to endSeq. On any result other than SUCCESS, including null when deletion
     * is disabled, it sets deleteAllBuffer, so the next buffer broadcast rereads the range and
     * tries again.
     */
    fun deleteAllCache() {
        val res = deleteCache(startSeq, endSeq)
        obdController.updateUIText("Request record stat for $startSeq, $endSeq: $res")
        if(res != EldBleError.SUCCESS) {
            deleteAllBuffer = true
        }
    }

    /**
     * A single-id delete passes start as end. It returns null without calling the device when
     * Configurations.DELETE_CACHE_RECORDS is false.
     */
    private fun deleteCache(start: Int, end: Int = start): EldBleError? {
        var deleteResult: EldBleError? = null
        if(Configurations.DELETE_CACHE_RECORDS) {
            deleteResult = mEldManager.DeleteRecord(start, end)
            obdController.updateUIText("Request Delete Record stat for $start, $end: $deleteResult")
        }
        return deleteResult
    }

    /**
     * Saves at most one fuel event per interval. SAFETY_EVENTS_TIMEINTERVAL is read as seconds
     * (default 1800) and turned into milliseconds, so with the default a record 20 minutes after
     * the last save is skipped and one 30 minutes after is saved. A stored time of 0 always saves,
     * and tracking runs unless the toggle is off.
     */
    private fun handleFuelRecord(fuelRec: EldFuelRecord) {
        if (appController.prefManager.get(PrefManager.SAFETY_EVENT_TRACKING_TOGGLE, true)) {
            val lastSaved =
                appController.prefManager.get(PrefManager.LAST_FUEL_SAFETY_EVENT_SAVED, "0").toLong()
            val currentTime = System.currentTimeMillis()
            val threshold =
                (appController.prefManager.get(PrefManager.SAFETY_EVENTS_TIMEINTERVAL, 1800L) * 1000)

            if (lastSaved == 0L || (currentTime - lastSaved) >= threshold) {
                saveFuelEvent(fuelRec)
                appController.prefManager.update(PrefManager.LAST_FUEL_SAFETY_EVENT_SAVED, currentTime.toString())
            }
        }
    }

    /**
     * Same throttle as handleFuelRecord but with its own last-saved key, so fuel and driver events
     * are timed independently.
     */
    private fun handleDriverBehaviorRecord(rec: EldDriverBehaviorRecord) {
        if (appController.prefManager.get(PrefManager.SAFETY_EVENT_TRACKING_TOGGLE, true)) {
            val lastSaved =
                appController.prefManager.get(PrefManager.LAST_DRIVER_SAFETY_EVENT_SAVED, "0").toLong()
            val currentTime = System.currentTimeMillis()
            val threshold =
                (appController.prefManager.get(PrefManager.SAFETY_EVENTS_TIMEINTERVAL, 1800L) * 1000)

            if (lastSaved == 0L || (currentTime - lastSaved) >= threshold) {
                saveDriverEvent(rec)
                appController.prefManager.update(PrefManager.LAST_DRIVER_SAFETY_EVENT_SAVED, currentTime.toString())
            }
        }
    }

    /**
     * Clears only startSeq and endSeq. The batch bounds and nextSeq keep their values until the
     * next buffer broadcast runs initializeSequence.
     */
    private fun resetSequence() {
        startSeq = 0
        endSeq = 0
    }

    private fun resetBatchSequence() {
        batchStartSeq = 0
        batchEndSeq = 0
    }

    companion object {

        private val LOG_TAG = "IOSiXControllerNew"

        /** BLE permission request code  */
        private val REQUEST_BT_PERMISSION = 100
        private val REQUEST_ENABLE_BT = 101
        private val REQUEST_BASE = 100
        private var REQUEST_PERMISSIONS_CODE = 123

        /**
         * Gets a manager with appController as the context and returns "NA" when GetApiVersion
         * yields null.
         */
        fun getApiVersion(appController: AppController): String {
            val eldManager =
                EldManager.GetEldManager(appController, OBDController.IOSIX_KEY)
            return eldManager.GetApiVersion() ?: "NA"
        }
    }

    /**
     * The update starts only when storage permission is held, which counts as granted from Android
     * 10 on. Otherwise the method just requests the permission, and nothing here retries after the
     * grant.
     */
    fun updateFirmware() {
        if (hasRequiredPermissions()) {
            performFirmwareUpdate()
        } else {
            requestRequiredPermissions()
        }
    }

    private fun hasRequiredPermissions(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(appController.currentActivity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestRequiredPermissions() {
        val currentActivity = appController.currentActivity
        ActivityCompat.requestPermissions(currentActivity,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            REQUEST_PERMISSIONS_CODE)
    }

    /**
     * Ignored unless a stream has started. It flashes firmwareToUpdate from the last check. If
     * Bluetooth is off the user is asked to enable it, and disabled permissions lead to
     * requestPermissions.
     */
    private fun performFirmwareUpdate() {
        if (obdController.doInBackground) {
            val startUpdateResult =
                mEldManager.StartUpdate(fwUpdateCallback, firmwareToUpdate.toString())
            handleCommonErrors(startUpdateResult)
        }
    }

    /**
     * Android 12 and later ask for fine location plus BLE scan and connect, and Android 6 to 11
     * ask only for fine location. Older versions ask for nothing, since runtime permissions do not
     * exist there.
     */
    private fun requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT),
                REQUEST_BT_PERMISSION)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_BT_PERMISSION)
        }
    }

    private fun handleCommonErrors(err: EldBleError) {
        when (err) {
            EldBleError.BLUETOOTH_NOT_ENABLED -> {
                val enableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                activity.startActivityForResult(enableIntent, REQUEST_ENABLE_BT)
            }
            EldBleError.PERMISSIONS_DISABLED -> requestPermissions()
            else -> { /* Ignore other errors */
            }
        }
    }

    /**
     * Starts the class returned by currentActivity.getIOSIXServiceClass. connectToELD uses it
     * below Android 12.
     */
    fun startService() {
        val serviceIntent = Intent(appController.currentActivity, appController.currentActivity.getIOSIXServiceClass())
        appController.currentActivity.startService(serviceIntent)
    }

    /**
     * Writes the VIN to the device and returns true only on SUCCESS. A failure result adds
     * dashboard debug text and an exception is logged, and both return false. The success Toast is
     * posted to the UI thread.
     */
    fun setVin(vinNo: String): Boolean {
        var vinFlashed = false
        try {
            Log.d("IOSiXControllerNew", "Set Vin: $vinNo, length: ${vinNo.length}")

            val result = mEldManager.SetVin(vinNo)
            Log.d("IOSiXControllerNew", "Set Vin Result: $result")

            if (result == EldBleError.SUCCESS) {
                appController.currentActivity.runOnUiThread {
                    try {
                        Toast.makeText(appController, "Vin Flash success", Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        Log.e("IOSiXControllerNew", "Failed to show toast: ${e.message}")
                    }
                }
                vinFlashed = true
            } else {
                DashboardActivity.addDashboardDebugText("Vin Flash failed. Reason: " + result)
            }
        } catch (e: Exception) {
            Log.e("IOSiXControllerNew", "Exception in setVin: ${e.message}")
        }
        return vinFlashed
    }
}
