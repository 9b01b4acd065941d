package com.zenvirio.trucktax.eld.plus.modules.extraevents.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One fuel reading of the vehicle. Columns as MIGRATION_1_2 creates the fuel_data table, where
 * userId and companyId are TEXT.
 */
@Entity(tableName = "fuel_data")
class FuelEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "fuel_track_id")
    val fuelTrackId: Int = 0,
    val userId: String,
    @ColumnInfo(name = "vehicle_vin")
    val vehicleVin: String,
    val ssid: String?,
    val companyId: String?,
    @ColumnInfo(defaultValue = "0")
    val syncStatus: Int = 0,
    @ColumnInfo(defaultValue = "0")
    val apiretry: Int = 0,
    @ColumnInfo(name = "created_at")
    val createdAt: String?,
    @ColumnInfo(name = "modified_by")
    val modifiedBy: String?,
    @ColumnInfo(name = "modified_at")
    val modifiedAt: String?,
    @ColumnInfo(name = "event_comments")
    val eventComments: String?,
    @ColumnInfo(name = "fuel_level_tank_1")
    val fuelLevelTank1: String?,
    @ColumnInfo(name = "fuel_level_tank_2")
    val fuelLevelTank2: String?,
    @ColumnInfo(name = "integrated_fuel")
    val integratedFuel: String?,
    @ColumnInfo(name = "total_fuel_consumed")
    val totalFuelConsumed: String?,
    @ColumnInfo(name = "fuel_rate")
    val fuelRate: String?,
    @ColumnInfo(name = "idle_fuel_consumed")
    val idleFuelConsumed: String?,
    @ColumnInfo(name = "idle_time")
    val idleTime: String?,
    @ColumnInfo(name = "highrpm_state")
    val highrpmState: String?,
    @ColumnInfo(name = "unsteady_state")
    val unsteadyState: String?,
    @ColumnInfo(name = "enginepower_state")
    val enginepowerState: String?,
    @ColumnInfo(name = "accel_state")
    val accelState: String?,
    @ColumnInfo(name = "eco_state")
    val ecoState: String?,
    @ColumnInfo(name = "anticipate_state")
    val anticipateState: String?,
    @ColumnInfo(name = "fuel_temperature")
    val fuelTemperature: String?,
    @ColumnInfo(name = "hardware_type")
    val hardwareType: String?
)
