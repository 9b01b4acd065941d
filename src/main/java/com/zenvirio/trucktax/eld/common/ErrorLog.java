package com.zenvirio.trucktax.eld.common;

import android.util.Log;

/**
 * Writes caught errors to the log: m for general exceptions, j for JSON, s for SQLite and v for
 * network (Volley) errors.
 */
public class ErrorLog {
    public static void mErrorLog(Throwable e) {
        write("Error", e);
    }

    public static void jErrorLog(Throwable e) {
        write("JSON error", e);
    }

    public static void sErrorLog(Throwable e) {
        write("SQLite error", e);
    }

    public static void vErrorLog(Throwable e) {
        write("Network error", e);
    }

    private static void write(String kind, Throwable e) {
        Log.e(Constants.LOG_TAG, kind + ": " + e, e);
    }
}
