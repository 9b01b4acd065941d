package com.zenvirio.trucktax.eld.plus.modules.extraevents.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One driver-behaviour reading of the vehicle. Columns as MIGRATION_1_2 creates the driver_data
 * table, where userId and companyId are TEXT.
 */
@Entity(tableName = "driver_data")
class DriverSafetyEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "driver_behaviour_trackId")
    val driverBehaviourTrackId: Int = 0,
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
    @ColumnInfo(name = "hardware_type")
    val hardwareType: String?,
    @ColumnInfo(name = "event_comments")
    val eventComments: String?,
    @ColumnInfo(name = "cruise_control_speed")
    val cruiseControlSpeed: String?,
    @ColumnInfo(name = "cruise_control_status")
    val cruiseControlStatus: String?,
    @ColumnInfo(name = "throttle_position")
    val throttlePosition: String?,
    @ColumnInfo(name = "accelerator_position")
    val acceleratorPosition: String?,
    @ColumnInfo(name = "brake_position")
    val brakePosition: String?,
    @ColumnInfo(name = "seat_belt_status")
    val seatBeltStatus: String?,
    @ColumnInfo(name = "steering_wheel_angle")
    val steeringWheelAngle: String?,
    @ColumnInfo(name = "ABS_status")
    val absStatus: String?,
    @ColumnInfo(name = "stability_status")
    val stabilityStatus: String?,
    @ColumnInfo(name = "brake_system_pressure")
    val brakeSystemPressure: String?,
    @ColumnInfo(name = "is_harsh_accelerating")
    val isHarshAccelerating: String?,
    @ColumnInfo(name = "is_harsh_braking")
    val isHarshBraking: String?,
    @ColumnInfo(name = "is_harsh_cornering")
    val isHarshCornering: String?
)
