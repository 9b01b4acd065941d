package com.zenvirio.trucktax.eld.common;

import java.util.Arrays;
import java.util.List;

/**
 * App-wide switches read by the screens, counters and services. The server base address comes
 * from one setting, the system property "eld.server", read once when this class loads; without it
 * the app talks to the server stand-in on this machine.
 */
public class Configurations {
    /** Base address of the carrier's server, ending in "/". */
    public static final String SERVER = System.getProperty("eld.server", "http://127.0.0.1:8089/");
    /** Base of the older (v5, v7, v10) calls; the path after it carries the version. */
    public static String API_PATH = SERVER;
    /** Base of the v11 calls (Retrofit base URL); the path after it carries the version. */
    public static String API_V11_PATH = SERVER;

    public static boolean testMode = false;
    public static boolean autoIdle = true;
    public static boolean CONNECTIVITY_USB = false;
    public static boolean hasAgExemptionActive = false;
    public static boolean SHOW_LOGCAT_GPS_SYNC = false;
    public static boolean SHOW_LOGCAT_AUDIT_SYNC = false;
    public static boolean TEST_INTERMEDIATE_LOGS = false;
    /** Duty-status flags (DosTouchListener.dutyStatusFlag as text) for which midnight events are written. */
    public static List<String> CAPTURE_MIDNIGHT_EVENT = Arrays.asList("2", "3");
    /** Event types whose records are shown in the log report list. */
    public static List<String> SHOW_EVENT_IN_REPORT = Arrays.asList("1", "2", "3", "4", "5", "6", "7");
    public static boolean showViolation = true;
    public static boolean showEventPending = true;
    public static boolean showEditPending = true;
    public static boolean show24HrStartTime = false;
    /** "imperial" or "metric"; DataRefreshManager writes it from the driver's settings. */
    public static String MEASURE_TYPE = "imperial";
    /** ELD type used when the driver has not chosen one (pref "preferredEld"). */
    public static String DEFAULT_BLE = "IOSIX";
    public static boolean DELETE_CACHE_RECORDS = true;
    public static boolean ANALYZE_UNIDENTIFIED_LOGS = true;
    public static boolean pushData = true;
    /** The ELD is asked for its debug data once per link, and its firmware is checked on each stream start. */
    public static boolean sendDebug = true;
    public static boolean flashBle = true;
    public static boolean flashAvailable = false;
    public static boolean connectToELD = true;
    public static boolean SHOW_SPEED_BUBBLE = true;
    public static boolean CONNECT_TO_ELD_ON_LAUNCH = false;
}
