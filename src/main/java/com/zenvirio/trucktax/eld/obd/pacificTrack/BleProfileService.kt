package com.zenvirio.trucktax.eld.obd.pacificTrack

import androidx.lifecycle.LifecycleService

/**
 * Base of the services that keep a Bluetooth ELD link in the background (see
 * BaseFullActivity.getServiceClass).
 */
abstract class BleProfileService : LifecycleService()
