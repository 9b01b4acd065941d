package com.zenvirio.trucktax.eld.plus.modules.extraevents.data

/**
 * One fuel reading of the ELD ("safety event") as the app stores it for upload; every reading is
 * text as the ELD reports it, times in ms.
 */
data class FuelData(
    val userId: Long,
    val dataType: String,
    val vin: String,
    val ssid: String,
    val companyId: String,
    val eventTime: String,
    val eventPctRemaining: String,
    val eventVolRemaining: String,
    val totalFuelConsumed: String,
    val fuelUsageRate: String,
    val idleFuelConsumed: String,
    val idlePct: String,
    val stateHighRpm: String,
    val stateUnsteady: String,
    val stateLoad: String,
    val stateAccel: String,
    val stateEco: String,
    val stateAnc: String,
    val epochTime: String
)
