package com.zenvirio.trucktax.eld.common

/**
 * The phone's last known position, as text; "-" until a fix arrives.
 */
class FusedLatLongConnect {
    companion object {
        @JvmStatic
        var latitude: String = "-"

        @JvmStatic
        var longitude: String = "-"
    }
}
