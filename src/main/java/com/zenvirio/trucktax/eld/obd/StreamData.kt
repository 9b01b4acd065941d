package com.zenvirio.trucktax.eld.obd

import com.zenvirio.trucktax.eld.db.eld.table.CacheRecords

/**
 * One reading of the ELD: from the live data record
 * "seq,time,vin,speedKph,odometerMiles,engineHours,rpm,engineOn,lat,lon" or from a cached record
 * "type,time,vin,speedKph,odometerMiles,engineHours,lat,lon,id" (time in seconds). Missing or
 * unreadable fields keep their defaults.
 */
class StreamData() {
    var seq: Long = -1
    /** Time of the reading in ms. */
    var utcDateTime: Long = 0
    var vin: String = ""
    /** km/h, whole. */
    var speed: Int = 0
    /** Odometer in whole miles, as text. */
    var odometer: String = ""
    var engineHours: Double = 0.0
    var rpm: Int = 0
    /** 1 engine on, 0 off. */
    var engineStatus: Int = 0
    var latitude: String? = "-"
    var longitude: String? = "-"

    /** A live data record (without its "Data: " prefix). */
    constructor(data: String) : this() {
        val f = data.split(",").map { it.trim() }
        seq = f.getOrNull(0)?.toLongOrNull() ?: -1
        utcDateTime = (f.getOrNull(1)?.toLongOrNull() ?: 0L) * 1000
        vin = f.getOrNull(2) ?: ""
        speed = f.getOrNull(3)?.toDoubleOrNull()?.toInt() ?: 0
        odometer = f.getOrNull(4)?.toDoubleOrNull()?.toLong()?.toString() ?: ""
        engineHours = f.getOrNull(5)?.toDoubleOrNull() ?: 0.0
        rpm = f.getOrNull(6)?.toDoubleOrNull()?.toInt() ?: 0
        engineStatus = f.getOrNull(7)?.toIntOrNull() ?: 0
        latitude = f.getOrNull(8) ?: "-"
        longitude = f.getOrNull(9) ?: "-"
    }

    /** A cached record; its time is the record's timestamp (ms) as it is now. */
    constructor(record: CacheRecords) : this() {
        val f = record.data.split(",").map { it.trim() }
        utcDateTime = record.timestamp
        vin = f.getOrNull(2) ?: ""
        speed = f.getOrNull(3)?.toDoubleOrNull()?.toInt() ?: 0
        odometer = f.getOrNull(4)?.toDoubleOrNull()?.toLong()?.toString() ?: ""
        engineHours = f.getOrNull(5)?.toDoubleOrNull() ?: 0.0
        latitude = f.getOrNull(6) ?: "-"
        longitude = f.getOrNull(7) ?: "-"
    }

    override fun toString(): String {
        return "StreamData(seq=$seq, utcDateTime=$utcDateTime, vin='$vin', speed=$speed, " +
                "odometer='$odometer', engineHours=$engineHours, rpm=$rpm, " +
                "engineStatus=$engineStatus, latitude=$latitude, longitude=$longitude)"
    }
}
