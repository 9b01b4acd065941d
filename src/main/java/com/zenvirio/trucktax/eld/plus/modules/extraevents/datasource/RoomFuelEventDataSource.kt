/*
 * Maps a FuelData reading onto a FuelEntity row and inserts it through FuelDataDao, one row per
 * call.
 */
package com.zenvirio.trucktax.eld.plus.modules.extraevents.datasource

import android.content.Context
import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService
import com.zenvirio.trucktax.eld.plus.modules.extraevents.data.FuelData
import com.zenvirio.trucktax.eld.plus.modules.extraevents.data.FuelEntity

class RoomFuelEventDataSource(private val context: Context) : FuelEventDataSource {
    /** Writes the reading into fuel_data (sync status 0, pending); the ELD type is its hardware type. */
    override fun addFuelData(fuelData: FuelData) {
        // The two types name their fields differently: eventPctRemaining goes to fuelLevelTank1,
        // eventVolRemaining to integratedFuel, idlePct to idleTime, stateLoad to enginepowerState
        // and stateAnc to anticipateState. Tank 2, fuel temperature and comments stay null. The
        // Long userId is stored as text in both userId and modifiedBy. syncStatus and apiretry
        // keep their defaults of 0, and fuelTrackId 0 lets Room assign the key.
        DatabaseService.getInstance(context).fuelDataDao().insert(
            FuelEntity(
                userId = fuelData.userId.toString(),
                vehicleVin = fuelData.vin,
                ssid = fuelData.ssid,
                companyId = fuelData.companyId,
                createdAt = fuelData.eventTime,
                modifiedBy = fuelData.userId.toString(),
                modifiedAt = fuelData.epochTime,
                eventComments = null,
                fuelLevelTank1 = fuelData.eventPctRemaining,
                fuelLevelTank2 = null,
                integratedFuel = fuelData.eventVolRemaining,
                totalFuelConsumed = fuelData.totalFuelConsumed,
                fuelRate = fuelData.fuelUsageRate,
                idleFuelConsumed = fuelData.idleFuelConsumed,
                idleTime = fuelData.idlePct,
                highrpmState = fuelData.stateHighRpm,
                unsteadyState = fuelData.stateUnsteady,
                enginepowerState = fuelData.stateLoad,
                accelState = fuelData.stateAccel,
                ecoState = fuelData.stateEco,
                anticipateState = fuelData.stateAnc,
                fuelTemperature = null,
                hardwareType = fuelData.dataType
            )
        )
    }
}
