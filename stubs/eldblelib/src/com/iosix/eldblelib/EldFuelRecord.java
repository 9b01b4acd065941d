/*
 * Stand-in for the ELD maker's Bluetooth SDK (package com.iosix.eldblelib), which no public
 * registry serves. It simulates one ELD on one truck (see SimulatedVehicle) with only what the app
 * calls; callbacks arrive on the main looper.
 */
package com.iosix.eldblelib;

/** Fuel figures of the truck, sent once fuel parameters are enabled. */
public class EldFuelRecord extends EldBroadcast {
    private final float fuelLevelPercent;
    private final float fuelIntegratedLiters;
    private final float totalFuelConsumedLiters;
    private final float fuelRateLitersPerHours;
    private final float idleFuelConsumedLiters;
    private final float idleTimeHours;
    private final int stateHighRPM;
    private final int stateUnsteady;
    private final int stateEnginePower;
    private final int stateAccel;
    private final int stateEco;
    private final int stateAnticipate;

    EldFuelRecord(float fuelLevelPercent, float fuelIntegratedLiters, float totalFuelConsumedLiters,
                  float fuelRateLitersPerHours, float idleFuelConsumedLiters, float idleTimeHours,
                  int stateHighRPM, int stateUnsteady, int stateEnginePower, int stateAccel,
                  int stateEco, int stateAnticipate) {
        super("Fuel: " + fuelLevelPercent + "," + fuelIntegratedLiters + "," + totalFuelConsumedLiters
                + "," + fuelRateLitersPerHours + "," + idleFuelConsumedLiters + "," + idleTimeHours
                + "," + stateHighRPM + "," + stateUnsteady + "," + stateEnginePower + "," + stateAccel
                + "," + stateEco + "," + stateAnticipate);
        this.fuelLevelPercent = fuelLevelPercent;
        this.fuelIntegratedLiters = fuelIntegratedLiters;
        this.totalFuelConsumedLiters = totalFuelConsumedLiters;
        this.fuelRateLitersPerHours = fuelRateLitersPerHours;
        this.idleFuelConsumedLiters = idleFuelConsumedLiters;
        this.idleTimeHours = idleTimeHours;
        this.stateHighRPM = stateHighRPM;
        this.stateUnsteady = stateUnsteady;
        this.stateEnginePower = stateEnginePower;
        this.stateAccel = stateAccel;
        this.stateEco = stateEco;
        this.stateAnticipate = stateAnticipate;
    }

    public float getFuelLevelPercent() { return fuelLevelPercent; }
    public float getFuelIntegratedLiters() { return fuelIntegratedLiters; }
    public float getTotalFuelConsumedLiters() { return totalFuelConsumedLiters; }
    public float getFuelRateLitersPerHours() { return fuelRateLitersPerHours; }
    public float getIdleFuelConsumedLiters() { return idleFuelConsumedLiters; }
    public float getIdleTimeHours() { return idleTimeHours; }
    public int getStateHighRPM() { return stateHighRPM; }
    public int getStateUnsteady() { return stateUnsteady; }
    public int getStateEnginePower() { return stateEnginePower; }
    public int getStateAccel() { return stateAccel; }
    public int getStateEco() { return stateEco; }
    public int getStateAnticipate() { return stateAnticipate; }
}
