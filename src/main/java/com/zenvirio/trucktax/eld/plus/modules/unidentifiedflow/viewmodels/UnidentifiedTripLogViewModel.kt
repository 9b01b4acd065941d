/*
 * Loads the events of one unidentified driving trip as display rows and sends the driver's accept
 * or reject decision for them to the server. loadTripLogs picks the trip by index from
 * UnidentifiedTripViewModel.trips and keeps two parallel lists: the raw event rows in events and
 * the display rows in _tripLogsList. updateClaimStatus sets one decision on every row.
 * postClaimedOrRejectedLogs then pairs each event's eventSeqId with its row's isClaimed by
 * position. On server success it records each answer through UnidentifiedHandler and empties both
 * lists.
 */
package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.viewmodels

import androidx.lifecycle.ViewModel

import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.common.Common
import com.zenvirio.trucktax.eld.common.ErrorLog
import com.zenvirio.trucktax.eld.dbHelper.UnidentifiedHandler
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.CertifyUnidentifiedLogRequest
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.PostUnidentifiedLogs
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.UnidentifiedEventLogModel
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.viewmodels.UnidentifiedTripViewModel.Companion.format

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import org.json.JSONObject

class UnidentifiedTripLogViewModel @Inject constructor() : ViewModel() {
    private val _tripLogsList = mutableListOf<UnidentifiedEventLogModel>()

    val tripLogsList: List<UnidentifiedEventLogModel>
        get() = _tripLogsList

    /** The stored rows of the trip's events (eventSeqId, ...), in the order of tripLogsList. */
    private var events: List<JSONObject> = emptyList()

    /** The events of the trip at index trip of UnidentifiedTripViewModel.trips. */
    fun loadTripLogs(appController: AppController, trip: Int) {
        // An index outside the trip list yields an empty list. The screen then shows its
        // no-records placeholder instead of failing.
        events = UnidentifiedTripViewModel.trips(appController).getOrElse(trip) { emptyList() }
        // Clearing first keeps a repeat load from adding the trip's rows twice. It also keeps
        // _tripLogsList index-aligned with events, which the post relies on.
        _tripLogsList.clear()
        for (event in events) {
            _tripLogsList?.add(
                UnidentifiedEventLogModel(
                    format(appController, event.optLong("eventDateTime")),
                    Common.getEvent(event.optInt("eventType"), event.optInt("eventCode")),
                    false
                )
            )
        }
    }

    /**
     * Overwrites whatever each row held, so the request carries one uniform decision for the whole
     * trip.
     */
    fun updateClaimStatus(isClaim: Boolean) {
        _tripLogsList?.forEach {
            it.isClaimed = isClaim

        }
    }

    /**
     * Sends the decisions and the comment to v11/EventLog/certifyUnidentifiedLogs; once the server
     * takes them, the answered events leave the list and onDone runs.
     */
    fun postClaimedOrRejectedLogs(appController: AppController, comment: String, onDone: () -> Unit) {
        val userId = appController.prefManager.userId
        // The date range runs from the first to the last event, as yyyy-MM-dd in the home-terminal
        // zone. first() and last() need a non-empty events list.
        val request = CertifyUnidentifiedLogRequest(
            userId.toInt(),
            format(appController, events.first().optLong("eventDateTime"), "yyyy-MM-dd"),
            format(appController, events.last().optLong("eventDateTime"), "yyyy-MM-dd"),
            ArrayList(events.mapIndexed { i, e -> PostUnidentifiedLogs(e.optInt("eventSeqId"), _tripLogsList[i].isClaimed) }),
            comment
        )
        // The call runs on the io scheduler and the result is handled on the main thread. The
        // subscription belongs to appController's composite disposable, not to this ViewModel.
        appController.compositeDisposable.add(appController.repository.postUnidentifiedLogEvents(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.success && response.code == 200) {
                    val handler = UnidentifiedHandler(appController)
                    // Each log is stored as answered with its accepted flag and the driver's
                    // loginId from driverDetails.
                    request.logs?.forEach { handler.setAnswered(it.logId!!, it.isAccepted == true, appController.driverDetails?.optString("loginId") ?: "") }
                    // Both lists are emptied only after a success with code 200. After any other
                    // response or an error, the decisions stay in place and onDone does not run.
                    events = emptyList()
                    _tripLogsList.clear()
                    onDone()
                }
            }, { ErrorLog.mErrorLog(it) }))
    }
}
