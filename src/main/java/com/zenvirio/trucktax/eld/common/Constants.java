package com.zenvirio.trucktax.eld.common;

import com.zenvirio.trucktax.eld.R;

/**
 * Log markers, timings, permission names and duty-status rows shared by the app.
 */
public class Constants {
    public static final String LOG_TAG = "TruckTaxELD";
    public static final String LOG_ENTER = "ENTER: ";
    public static final String LOG_EXIT = "EXIT: ";
    public static final String LOG_LIFECYCLE_ENTER = "LIFECYCLE ENTER: ";
    public static final String LOG_LIFECYCLE_EXIT = "LIFECYCLE EXIT: ";
    public static final String LOG_LIFECYCLE_ACCESS = "LIFECYCLE ACCESS: ";

    /** Field separator of the joined event strings (same character as the violation library's). */
    public static final String SEPARATOR = "`";

    public static final String PERMISSIONS_ACTIVITY_RECOGNITION = "android.permission.ACTIVITY_RECOGNITION";
    public static final String PERMISSIONS_CAMERA = "android.permission.CAMERA";

    public static final long THREE_MINUTES = 3L * 60L * 1000L;
    /** Intermediate log every 60 minutes of driving. */
    public static final long INTERMEDIATE_INTERVAL = 60L * 60L * 1000L;
    /**
     * Vehicle stopped this long while driving before the on-duty-not-driving prompt (not final:
     * read at run time, so a test run can shorten it).
     */
    public static long ODND_INTERVAL = 5L * 60L * 1000L;
    /** How long the idle prompt waits for the driver. */
    public static final long IDLE_INTERVAL = 60L * 1000L;
    /** Shortest GPS breadcrumb interval. */
    public static final long DEFAULT_GPS_TRACK_INTERVAL = 60L * 1000L;

    /** Support number dialled when no support details are stored. */
    public static final String phoneNumber = "8005550100";

    /**
     * Duty-status rows of the chart, top to bottom: event type, event code, duty-status flag,
     * chart row, label.
     */
    public static final int[][] dataDOS = {
            {1, 1, 0, 0, R.string.off_duty},
            {1, 2, 1, 1, R.string.sleeper_berth},
            {1, 3, 2, 2, R.string.driving},
            {1, 4, 3, 3, R.string.on_duty_not_driving},
            {1, 5, 4, 4, R.string.waiting},
    };
}
