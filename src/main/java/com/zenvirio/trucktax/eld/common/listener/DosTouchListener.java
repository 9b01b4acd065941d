package com.zenvirio.trucktax.eld.common.listener;

/**
 * The driver's current duty-status state shared by the counters and the sync code.
 */
public class DosTouchListener {
    /** Current duty status: 0 off duty, 1 sleeper berth, 2 driving, 3 on duty not driving. */
    public static int dutyStatusFlag = 0;
    /** Special driving mode: 0 none (conventional), 1 personal conveyance, 2 yard moves. */
    public static int modStatusFlag = 0;
    /** True when the driver chose driving by hand rather than the vehicle's motion. */
    public static boolean drivingManual = false;

    public static boolean isDriving() {
        return dutyStatusFlag == 2;
    }
}
