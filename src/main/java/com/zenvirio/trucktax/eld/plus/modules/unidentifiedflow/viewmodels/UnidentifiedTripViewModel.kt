package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.viewmodels

import androidx.lifecycle.ViewModel

import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.UnidentifiedTripModel

import javax.inject.Inject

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
     * This function is used to generate dummy data of MutableList for unidentified trips data
     */
    fun createDummyList() {
        // Every call appends 20 more identical trips; entries from earlier calls are kept.
        for (index in 1..20) {
            // The two times are 1 h 15 min apart, which is 1.25 in hours.
            _tripList?.add(
                UnidentifiedTripModel(
                    "06/07/2024 16:55:16",
                    "06/07/2024 18:10:16",
                    1.25
                )
            )
        }
    }
}
