/*
 * Stand-in for the ELD maker's Bluetooth SDK (package com.iosix.eldblelib), which no public
 * registry serves. It simulates one ELD on one truck (see SimulatedVehicle) with only what the app
 * calls; callbacks arrive on the main looper.
 */
package com.iosix.eldblelib;

/** Driver-behaviour figures of the truck, sent once driver behaviour is enabled. */
public class EldDriverBehaviorRecord extends EldBroadcast {
    private final float cruiseSetSpeed_kph;
    private final int cruiseStatus;
    private final float throttlePosition_pct;
    private final float acceleratorPosition_pct;
    private final float brakePosition_pct;
    private final int seatBeltStatus;
    private final float steeringWheelAngle_deg;
    private final int absStatus;
    private final int stabilityStatus;
    private final float brakeSystemPressure_kpa;

    EldDriverBehaviorRecord(float cruiseSetSpeed_kph, int cruiseStatus, float throttlePosition_pct,
                            float acceleratorPosition_pct, float brakePosition_pct, int seatBeltStatus,
                            float steeringWheelAngle_deg, int absStatus, int stabilityStatus,
                            float brakeSystemPressure_kpa) {
        super("DriverBehavior: " + cruiseSetSpeed_kph + "," + cruiseStatus + "," + throttlePosition_pct
                + "," + acceleratorPosition_pct + "," + brakePosition_pct + "," + seatBeltStatus + ","
                + steeringWheelAngle_deg + "," + absStatus + "," + stabilityStatus + ","
                + brakeSystemPressure_kpa);
        this.cruiseSetSpeed_kph = cruiseSetSpeed_kph;
        this.cruiseStatus = cruiseStatus;
        this.throttlePosition_pct = throttlePosition_pct;
        this.acceleratorPosition_pct = acceleratorPosition_pct;
        this.brakePosition_pct = brakePosition_pct;
        this.seatBeltStatus = seatBeltStatus;
        this.steeringWheelAngle_deg = steeringWheelAngle_deg;
        this.absStatus = absStatus;
        this.stabilityStatus = stabilityStatus;
        this.brakeSystemPressure_kpa = brakeSystemPressure_kpa;
    }

    public float getCruiseSetSpeed_kph() { return cruiseSetSpeed_kph; }
    public int getCruiseStatus() { return cruiseStatus; }
    public float getThrottlePosition_pct() { return throttlePosition_pct; }
    public float getAcceleratorPosition_pct() { return acceleratorPosition_pct; }
    public float getBrakePosition_pct() { return brakePosition_pct; }
    public int getSeatBeltStatus() { return seatBeltStatus; }
    public float getSteeringWheelAngle_deg() { return steeringWheelAngle_deg; }
    public int getAbsStatus() { return absStatus; }
    public int getStabilityStatus() { return stabilityStatus; }
    public float getBrakeSystemPressure_kpa() { return brakeSystemPressure_kpa; }
}
