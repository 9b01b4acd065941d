package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.viewmodels

import androidx.lifecycle.ViewModel

import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.common.Calculation
import com.zenvirio.trucktax.eld.dbHelper.UnidentifiedHandler
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.UnidentifiedTripModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import org.json.JSONObject

class UnidentifiedTripViewModel @Inject constructor() : ViewModel() {
    /**
     * Holds the list of unidentified trips
     */
    private val _tripList = mutableListOf<UnidentifiedTripModel>()

    /**
     * provides list of unidentified trip model at activity/fragment.
     */
    val tripList: List<UnidentifiedTripModel>
        get() = _tripList

    /**
     * The trips of the unidentified driving events the app holds, newest first.
     */
    fun loadTrips(appController: AppController) {
        _tripList.clear()
        for (trip in trips(appController)) {
            val start = trip.first().optLong("eventDateTime")
            val end = trip.last().optLong("eventDateTime")
            _tripList.add(
                UnidentifiedTripModel(
                    format(appController, start),
                    format(appController, end),
                    Math.round((end - start) / 36000.0) / 100.0
                )
            )
        }
    }

    companion object {
        /**
         * The runs of unidentified driving, newest first, each with its events oldest first: a run
         * starts at a driving event and ends with the next other duty status (or the last event).
         */
        fun trips(appController: AppController): List<List<JSONObject>> {
            val trips = ArrayList<ArrayList<JSONObject>>()
            var open = false
            for (event in UnidentifiedHandler(appController).records.reversed()) {
                val dutyStatus = event.optInt("eventType") == 1
                if (dutyStatus && event.optInt("eventCode") == 3 && !open) {
                    trips.add(ArrayList())
                    open = true
                }
                if (open) trips.last().add(event)
                if (dutyStatus && event.optInt("eventCode") != 3) open = false
            }
            return trips.reversed()
        }

        /** A time in the driver's home-terminal zone. */
        fun format(appController: AppController, time: Long, pattern: String = "MM/dd/yyyy HH:mm:ss"): String =
            SimpleDateFormat(pattern, Locale.US).apply { timeZone = Calculation.getTimeZone(appController) }
                .format(Date(time))
    }
}
