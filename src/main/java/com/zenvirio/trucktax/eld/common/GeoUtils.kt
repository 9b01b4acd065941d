package com.zenvirio.trucktax.eld.common

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Distance between two points: unit "K" kilometres, "N" nautical miles, otherwise ("M") miles.
 */
fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double, unit: String): Double {
    val theta = lon1 - lon2
    var dist = sin(Math.toRadians(lat1)) * sin(Math.toRadians(lat2)) +
        cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * cos(Math.toRadians(theta))
    dist = Math.toDegrees(Math.acos(dist.coerceIn(-1.0, 1.0)))
    val miles = dist * 60 * 1.1515
    return when (unit) {
        "K" -> miles * 1.609344
        "N" -> miles * 0.8684
        else -> miles
    }
}

/** Initial bearing from the first point to the second, in degrees 0..360 (0 = north). */
fun bearing(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val dLon = Math.toRadians(lon2 - lon1)
    val y = sin(dLon) * cos(Math.toRadians(lat2))
    val x = cos(Math.toRadians(lat1)) * sin(Math.toRadians(lat2)) -
        sin(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * cos(dLon)
    return (Math.toDegrees(atan2(y, x)) + 360) % 360
}

/** Compass direction (N, NE, E, ...) of a bearing in degrees. */
fun bearingText(bearing: Double): String? {
    val directions = arrayOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")
    if (bearing.isNaN()) return null
    return directions[(((bearing % 360) + 360) % 360 / 45.0 + 0.5).toInt() % 8]
}
