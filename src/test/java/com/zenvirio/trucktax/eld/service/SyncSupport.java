package com.zenvirio.trucktax.eld.service;

import android.database.Cursor;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

/** Shared steps of the sync tests: a logged-in driver, waiting on the main looper, reading rows. */
final class SyncSupport {

    private SyncSupport() {
    }

    /** The app with jmiller logged in through the app's login call (queues idle). */
    static AppController loggedIn() throws Exception {
        return com.zenvirio.trucktax.eld.HosTestSupport.logIn();
    }

    static void waitFor(BooleanSupplier condition) {
        com.zenvirio.trucktax.eld.StartAndLoginTest.waitFor(condition);
    }

    /** First row of a query on the app's database "truckTaxEld", or null. */
    static JSONObject row(AppController app, String sql, String... args) {
        try (Cursor c = new EventDbHandler(app).getReadableDatabase().rawQuery(sql, args)) {
            if (!c.moveToFirst()) {
                return null;
            }
            JSONObject o = new JSONObject();
            for (int i = 0; i < c.getColumnCount(); i++) {
                o.put(c.getColumnName(i), c.getString(i));
            }
            return o;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String status(AppController app, String table, String statusColumn, String where, String... args) {
        JSONObject r = row(app, "SELECT " + statusColumn + " FROM " + table + " WHERE " + where, args);
        return r == null ? null : r.optString(statusColumn);
    }
}
