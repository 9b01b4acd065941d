package com.zenvirio.trucktax.eld.obd.pacificTrack

/**
 * The PacificTrack ELD link as the screens drive it: open it again, and release it when a screen
 * is destroyed.
 */
interface PacificTrackController {
    fun connectToELD()

    fun onDestroy()
}
