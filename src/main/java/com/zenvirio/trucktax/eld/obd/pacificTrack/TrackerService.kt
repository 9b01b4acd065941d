package com.zenvirio.trucktax.eld.obd.pacificTrack

/**
 * Background service of the PacificTrack ELD link; isTrackerServiceRunning tells the screens
 * whether it is up.
 */
class TrackerService : BleProfileService() {

    override fun onCreate() {
        super.onCreate()
        isTrackerServiceRunning = true
    }

    override fun onDestroy() {
        isTrackerServiceRunning = false
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        var isTrackerServiceRunning = false
    }
}
