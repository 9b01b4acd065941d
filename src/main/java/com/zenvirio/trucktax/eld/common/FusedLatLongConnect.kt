package com.zenvirio.trucktax.eld.common

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat

/**
 * The phone's last known position, as text; "-" until a fix arrives. The screens start the
 * updates when they become current and stop them in onStop.
 */
class FusedLatLongConnect {
    companion object {
        @JvmStatic
        var latitude: String = "-"

        @JvmStatic
        var longitude: String = "-"

        /** Set while the location-settings prompt is up (request code 105), so it is not asked again. */
        private var locationRequestPrompted = false

        private var locationManager: LocationManager? = null

        private val listener = LocationListener { location: Location ->
            latitude = location.latitude.toString()
            longitude = location.longitude.toString()
        }

        @JvmStatic
        fun isLocationAvailable(): Boolean = latitude != "-" && longitude != "-"

        /** Starts position updates when the location permission is granted; otherwise does nothing. */
        @JvmStatic
        @SuppressLint("MissingPermission")
        fun startLocationService(activity: Activity) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
            ) return
            val manager = activity.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return
            stopLocationService(activity)
            locationManager = manager
            try {
                for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
                    if (manager.allProviders.contains(provider)) {
                        manager.getLastKnownLocation(provider)?.let { listener.onLocationChanged(it) }
                        manager.requestLocationUpdates(provider, 10_000L, 0f, listener, Looper.getMainLooper())
                    }
                }
            } catch (e: Exception) {
                Log.w(Constants.LOG_TAG, "Location updates not started: $e")
            }
        }

        @JvmStatic
        fun stopLocationService(activity: Activity?) {
            locationManager?.removeUpdates(listener)
            locationManager = null
        }

        /** Restarts the updates for the given screen (used when no position has arrived yet). */
        @JvmStatic
        fun onResume(activity: Activity) {
            startLocationService(activity)
        }

        @JvmStatic
        fun setLocationRequestPrompted(prompted: Boolean) {
            locationRequestPrompted = prompted
        }
    }
}
