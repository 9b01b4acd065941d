/*
 * Turns a DriverData reading into a DriverSafetyEntity row and inserts it through DatabaseService,
 * one insert per call, with nothing cached or batched.
 */
package com.zenvirio.trucktax.eld.plus.modules.extraevents.datasource

import android.content.Context
import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService
import com.zenvirio.trucktax.eld.plus.modules.extraevents.data.DriverData
import com.zenvirio.trucktax.eld.plus.modules.extraevents.data.DriverSafetyEntity

/**
 * The context is held only to look up the database instance on each call.
 */
class RoomDriverEventDataSource(private val context: Context) : DriverEventDataSource {
    /** Writes the reading into driver_data (sync status 0, pending); the ELD type is its hardware type. */
    override fun addDriverData(driverData: DriverData) {
        // The Long user id is written as text to both userId and modifiedBy, so 42L becomes "42".
        // eventTime fills createdAt and epochTime fills modifiedAt. The ELD's text values are
        // copied unchanged into the matching columns, while comments and the three harsh-driving
        // flags stay null.
        DatabaseService.getInstance(context).driverDataDao().insert(
            DriverSafetyEntity(
                userId = driverData.userId.toString(),
                vehicleVin = driverData.vin,
                ssid = driverData.ssid,
                companyId = driverData.companyId,
                createdAt = driverData.eventTime,
                modifiedBy = driverData.userId.toString(),
                modifiedAt = driverData.epochTime,
                hardwareType = driverData.dataType,
                eventComments = null,
                cruiseControlSpeed = driverData.cruiseSetSpeed,
                cruiseControlStatus = driverData.cruiseStatus,
                throttlePosition = driverData.throttlePercentage,
                acceleratorPosition = driverData.acceleratorPedalTravel,
                brakePosition = driverData.brakePedalTravel,
                seatBeltStatus = driverData.seatBelt,
                steeringWheelAngle = driverData.steeringWheelAngle,
                absStatus = driverData.antiLockBrakingStatus,
                stabilityStatus = driverData.stabilityControlStatus,
                brakeSystemPressure = driverData.brakeSystemPressure,
                isHarshAccelerating = null,
                isHarshBraking = null,
                isHarshCornering = null
            )
        )
    }
}
