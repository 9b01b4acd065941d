package com.zenvirio.trucktax.eld.plus.modules.extraevents.data

/**
 * One driver-behaviour reading of the ELD ("safety event") as the app stores it for upload; every
 * reading is text as the ELD reports it, times in ms.
 */
data class DriverData(
    val userId: Long,
    val vin: String,
    val ssid: String,
    val companyId: String,
    val eventTime: String,
    val dataType: String,
    val cruiseSetSpeed: String,
    val cruiseStatus: String,
    val throttlePercentage: String,
    val acceleratorPedalTravel: String,
    val brakePedalTravel: String,
    val seatBelt: String,
    val steeringWheelAngle: String,
    val antiLockBrakingStatus: String,
    val stabilityControlStatus: String,
    val brakeSystemPressure: String,
    val epochTime: String
)
