/*
 * Turns a latitude and longitude into a readable nearby-place description, using a SQLite database
 * of GNIS place names opened through SQLiteOpenHelper. getGeoLocation first rejects out-of-range
 * or zero coordinates. It then counts the rows in the gnis table and calls importGNIS to unzip the
 * bundled raw resource when no rows are found. Next it searches a square window around the point
 * for the closest place, widening the window until a match appears, and formats the distance,
 * compass text, state and feature name. onCreate and onUpgrade only log, so the table comes only
 * from the unpacked file.
 */
package com.zenvirio.trucktax.eld.db.gnis.handler

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.common.CommonKt
import com.zenvirio.trucktax.eld.common.Common
import com.zenvirio.trucktax.eld.common.Constants
import com.zenvirio.trucktax.eld.common.Format
import com.zenvirio.trucktax.eld.common.bearing
import com.zenvirio.trucktax.eld.common.bearingText
import com.zenvirio.trucktax.eld.common.distance
import com.zenvirio.trucktax.eld.dbHelper.DbConfig

import java.io.InputStream

class GNISDbHandler(val appController: AppController) : SQLiteOpenHelper(appController, DbConfig.GNIS_DB_NAME, null, DbConfig.GNIS_DB_VERSION) {
    val className: String = this.javaClass.simpleName
    override fun onCreate(db: SQLiteDatabase) {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Constants.LOG_TAG, "${Constants.LOG_ENTER} $className - $methodName")

        Log.i(Constants.LOG_TAG, "${Constants.LOG_EXIT} $className - $methodName")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Constants.LOG_TAG, "${Constants.LOG_ENTER} $className - $methodName")

        Log.i(Constants.LOG_TAG, "${Constants.LOG_EXIT} $className - $methodName")
    }

    /**
     * Opens the raw resource named gnis and unzips it into the parent folder of the
     * DbConfig.DB_NAME database path, adding a trailing slash; the !! throws if that path has no
     * parent.
     */
    private fun importGNIS() {
        Log.i(Common.LOG_TAG, "Entering $className - importGNIS")

        val gnisFileInputStream: InputStream = appController.resources.openRawResource(
            appController.resources.getIdentifier("gnis", "raw", appController.packageName)
        )

        CommonKt.unpackZip("${appController.getDatabasePath(DbConfig.DB_NAME)?.parent!!}/", gnisFileInputStream)
        Log.i(Common.LOG_TAG, "Exiting $className - importGNIS")
    }

    /**
     * Out-of-range input returns an error string, and (0, 0) returns "Location not available".
     * Otherwise the result is built from the nearest row, or stays at the fallback text, or stays
     * empty when an exception stops the work before any query finishes.
     */
    fun getGeoLocation(lat: Double, lon: Double): String {

        //check if invalid values are passed
        val loclInfo =
            if (!(lat >= -90.toDouble() && lat <= 90.toDouble() && lon >= -179.99 && lon <= 180.toDouble())) {
                "Invalid latitude and longitude values"
            }
            //null island
            else if (lat == 0.0 && lon == 0.0) {
                "Location not available"
            //normal calculation
            } else {
                // Half-width of the search square in degrees; it grows tenfold from 0.01, and the
                // loop stops once the width passes 100.
                var maxLatLon = 0.01
                var locationInfo = ""

                try {
                    var count = 0
                    // Each readableDatabase.use closes the helper's database when it ends, so the
                    // later block opens the database again after any import has run.
                    readableDatabase.use { sqlDb ->
                        try {
                            sqlDb.query(
                                "gnis",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null
                            ).use { cursor ->
                                count = cursor.count
                            }
                        } catch (e: Exception) {
                            // an unreadable table is treated as empty
                        }
                    }
                    // the bundled GNIS data is unpacked when the table is empty
                    if (count == 0) {
                        importGNIS()
                    }
                    readableDatabase.use { sqlDb ->

                        var result = false

                        // widen the search window tenfold until a place is found
                        while (!result && maxLatLon <= 100.0) {

                            // The BETWEEN bounds keep only rows within maxLatLon of the point on
                            // both axes, and ORDER BY sorts them by squared degree difference, so
                            // LIMIT 1 returns the nearest row by that measure. maxLatLon is
                            // written into the SQL text, and the eight bound arguments fill the
                            // placeholders in order: lat, lat, lon, lon, lat, lat, lon, lon.
                            sqlDb.rawQuery(
                                "SELECT feature_name, state_alpha, primary_latitude, primary_longitude FROM gnis where primary_latitude between (? - $maxLatLon) and (? + $maxLatLon) AND primary_longitude between (? - $maxLatLon) and (? + $maxLatLon)  ORDER BY ((primary_latitude - ?) * (primary_latitude - ?)) + ((primary_longitude - ?) * (primary_longitude - ?)) ASC  LIMIT 1",
                                arrayOf(
                                    lat.toString(),
                                    lat.toString(),
                                    lon.toString(),
                                    lon.toString(),
                                    lat.toString(),
                                    lat.toString(),
                                    lon.toString(),
                                    lon.toString()
                                )
                            ).use { row ->
                                if (row.moveToFirst()) {
                                    val featureName = row.getString(0)
                                    val stateAlpha = row.getString(1)
                                    val primaryLatitude = row.getDouble(2)
                                    val primaryLongitude = row.getDouble(3)
                                    // Both the distance and bearing calls take the found place's
                                    // coordinates first and the requested point second.
                                    val distance = distance(
                                        primaryLatitude,
                                        primaryLongitude,
                                        lat,
                                        lon,
                                        "M"
                                    )
                                    val orientation = bearing(
                                        primaryLatitude,
                                        primaryLongitude,
                                        lat,
                                        lon
                                    )
                                    // The text reads as the formatted distance, "mi", the bearing
                                    // text, the state and the feature name; a null bearing text
                                    // leaves an empty slot between two spaces.
                                    locationInfo =
                                        "${Format.twoDigitWholeNumber.format(distance)} mi ${bearingText(
                                            orientation
                                        ) ?: ""} $stateAlpha $featureName"
                                    result = true
                                } else {
                                    // No place lies in this window, so the window widens and the
                                    // fallback text is kept in case the width limit ends the loop.
                                    maxLatLon *= 10
                                    locationInfo = "Location not available"
                                }
                            }
                        }

                    }

                } catch (e: Exception) {
                    // Errors are only printed, and whatever locationInfo holds at that point is
                    // returned.
                    e.printStackTrace()
                }
                locationInfo
            }
        // Any result containing PW Kloulklubed, matched ignoring case, is replaced by the
        // not-available text.
        return if (loclInfo.contains(
                "PW Kloulklubed",
                true
            )
        ) {
            "Location not available"
        } else loclInfo

    }

}
