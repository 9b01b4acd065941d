package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.viewmodels

import androidx.lifecycle.ViewModel

import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.UnidentifiedEventLogModel

import javax.inject.Inject

/**
 * Claim flags live on the log entries themselves, so this list is the single copy that the
 * activity's dialogs change.
 */
class UnidentifiedTripLogViewModel @Inject constructor() : ViewModel() {
    private val _tripLogsList = mutableListOf<UnidentifiedEventLogModel>()

    /**
     * Returns the backing list itself, not a copy, so adapters holding it see later claim changes.
     */
    val tripLogsList: List<UnidentifiedEventLogModel>
        get() = _tripLogsList

    fun createDummyList() {
        // Every call appends 20 identical entries without clearing earlier ones.
        for (index in 1..20) {
            _tripLogsList?.add(
                UnidentifiedEventLogModel(
                    "06/07/2024 16:55:16",
                    "Intermediate Conventional",
                    false
                )
            )
        }
    }

    fun updateClaimStatus(isClaim: Boolean) {
        _tripLogsList?.forEach {
            it.isClaimed = isClaim

        }
    }

    fun postClaimedOrRejectedLogs() {
    }
}
