package com.zenvirio.trucktax.eld.common

import android.util.Log
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.bean.enums.EventType
import org.json.JSONObject

/**
 * Records ELD malfunction and data-diagnostic events (event type 7) and keeps the set of codes
 * that are currently active, which the toolbar's malfunction item shows.
 */
class DiagnosticEvents(private val appController: AppController) {

    /** Description of the latest malfunction or diagnostic, set by the callers before diagnoseEvent. */
    @JvmField
    var malFuncDesc: String = ""

    /** Active malfunction codes (e.g. "E", "R") and data-diagnostic codes (e.g. "2"). */
    val activeMalfunctions = LinkedHashSet<String>()
    val activeDiagnostics = LinkedHashSet<String>()

    /**
     * Logs one malfunction/diagnostic event with its code and annotation through the event
     * recorder, then updates the active codes and the toolbar item.
     */
    fun diagnoseEvent(eventType: EventType, code: String, annotation: String) {
        when (eventType) {
            EventType.MalfunctionLogged -> activeMalfunctions.add(code)
            EventType.MalfunctionCleared -> activeMalfunctions.remove(code)
            EventType.DataDiagnosticLogged -> activeDiagnostics.add(code)
            EventType.DataDiagnosticCleared -> activeDiagnostics.remove(code)
            else -> {}
        }
        try {
            val readings = JSONObject()
            readings.put("malfunctionDiagnosticCode", code)
            readings.put("eventComments", annotation)
            appController.stEventDutyStatusEds.setOtherReadings(readings, eventType)
            appController.stEventDutyStatusEds.initEventEds()
        } catch (e: Exception) {
            ErrorLog.mErrorLog(e)
        }
        Log.i(Constants.LOG_TAG, "Diagnose: $eventType $code $annotation")
        updateCount()
    }

    /**
     * Shows the number of active malfunctions and diagnostics on the toolbar's malfunction item,
     * on the main thread (the one-second loop logs diagnostics from its own thread).
     */
    fun updateCount() {
        val count = activeMalfunctions.size + activeDiagnostics.size
        appController.handler.post {
            val item = appController.menu?.findItem(R.id.dash_action_malfunction) ?: return@post
            val title = appController.getString(R.string.malfunction_tooltip_header)
            item.title = if (count > 0) "$title ($count)" else title
        }
    }
}
