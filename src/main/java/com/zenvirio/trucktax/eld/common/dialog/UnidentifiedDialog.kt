package com.zenvirio.trucktax.eld.common.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.zenvirio.eld.violation.DutyLogList
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.BaseFullActivity
import com.zenvirio.trucktax.eld.adapters.UnidentifiedEventAdapter
import com.zenvirio.trucktax.eld.bean.EventLogs
import com.zenvirio.trucktax.eld.bean.enums.EventType
import com.zenvirio.trucktax.eld.databinding.ContentUnidentifiedLogBinding
import com.zenvirio.trucktax.eld.dbHelper.UnidentifiedHandler
import com.zenvirio.trucktax.eld.common.Calculation
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Lets the driver split an unidentified on-duty event: choose a duty status (personal
 * conveyance, off duty, sleeper berth), the time it began and a comment. The time field hands
 * itself to the span action for picking; OK and Cancel go to the callback.
 */
class UnidentifiedDialog(private val activity: BaseFullActivity?, private val appController: AppController?) {

    interface Callback {
        fun bindDialog(dialog: UnidentifiedDialog)
        fun setDuty(dutyLog: DutyLogList.DutyLog)
        fun onPositiveClick()
        fun onNegativeClick()
    }

    var dialog: Dialog? = null
    private var callBack: Callback? = null

    /** Builds the dialog for the event; tapping the time field calls span with that field. */
    fun buildAdditionalActions(eventForm: DutyLogList.DutyLog, span: (View) -> Unit) {
        val host = activity ?: return
        val pop = appController?.common?.createPopLayout("", host) ?: return
        pop.findViewById<TextView>(R.id.pop_header_text).setText(R.string.unidentified_change_title)
        val body = pop.findViewById<ViewGroup>(R.id.pop_body)
        body.removeAllViews()
        LayoutInflater.from(host).inflate(R.layout.dialog_unidentified_change, body)
        val at = pop.findViewById<TextView>(R.id.unidentified_change_at)
        at.setOnClickListener { span(it) }
        val format = SimpleDateFormat("MM/dd/yy HH:mm", Locale.ENGLISH)
        val from = format.format(eventForm.startTime + Calculation.getOffSet())
        val next = eventForm.getNextDOS(false)
        val to = if (next != null) format.format(next.startTime + Calculation.getOffSet()) else "-"
        pop.findViewById<TextView>(R.id.unidentified_change_at_info).text =
            host.getString(R.string.unidentified_change_at_info, from, to)
        pop.findViewById<View>(R.id.unidentified_change_ok).setOnClickListener {
            callBack?.onPositiveClick()
            pop.dismiss()
        }
        pop.findViewById<View>(R.id.unidentified_change_cancel).setOnClickListener {
            callBack?.onNegativeClick()
            pop.dismiss()
        }
        dialog = pop
    }

    fun setCallBack(callBack: Callback) {
        this.callBack = callBack
    }

    fun showDialog() {
        dialog?.show()
    }

    /**
     * The unidentified events the app holds (UnidentifiedHandler), oldest first, on a timeline of
     * their own, outside the analysis until their box is ticked, in UnidentifiedEventAdapter,
     * hosted in content_unidentified_log, whose Save action stores what the driver took. Each row
     * ends where the next begins, the last one now.
     */
    fun showEvents() {
        val host = activity ?: return
        val app = appController ?: return
        val dutyLogList = DutyLogList(Calculation.getTimeZone(app).id)
        val events = ArrayList<DutyLogList.DutyLog>()
        for (event in UnidentifiedHandler(app).records.reversed()) {
            val utc = event.optLong("eventDateTime")
            val type = event.optInt("eventType")
            val code = event.optInt("eventCode")
            dutyLogList.appendDutyLog(type, code, utc + dutyLogList.getOffSet(utc), utc, false,
                arrayListOf("U", "$type", "$code", event.optString("eventSeqId"), event.optString("user"), ""))?.let { events.add(it) }
        }
        val now = System.currentTimeMillis()
        dutyLogList.appendDutyLog(1, 1, now + dutyLogList.getOffSet(now), now, false)
        val eventAdapter = UnidentifiedEventAdapter(host, events)
        val content = ContentUnidentifiedLogBinding.inflate(LayoutInflater.from(host))
        content.unidentifiedLogFragment.addView(ListView(host).apply { adapter = eventAdapter },
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        content.unidentifiedActions.setOnClickListener {
            content.unidentifiedActionsBackground.visibility =
                if (content.unidentifiedActionsBackground.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        content.unidentifiedActionsSave.setOnClickListener {
            save(app, eventAdapter)
            dialog?.dismiss()
        }
        dialog = AlertDialog.Builder(host).setTitle(R.string.title_unidentified_events).setView(content.root).show()
    }

    /**
     * Stores each event the driver took (a ticked "U" row, or a "W" row split from one with its
     * duty status and comment) as the driver's event, with its source event's readings, and marks
     * its source event answered and changed (no longer active), a change the upload of edited
     * events sends once the source is on the server.
     */
    private fun save(app: AppController, eventAdapter: UnidentifiedEventAdapter) {
        val recorder = app.stEventDutyStatusEds
        val sources = UnidentifiedHandler(app).records.associateBy { it.optString("eventSeqId") }
        for (i in 0 until eventAdapter.count) {
            val event = eventAdapter.getItem(i)
            val kind = event.extras.getOrNull(0)
            if (kind != "W" && (kind != "U" || !event.isAnalyze())) continue
            val type = EventType.values().first { EventLogs.typeAndCode(it).contentEquals(intArrayOf(event.eventType, event.eventCode)) }
            val readings = JSONObject().put("recordOrigin", 2).put("eventComments", event.extras.getOrNull(8) ?: "")
            val source = sources[event.extras[3]]
            for (k in arrayOf("vehicleMiles", "vehicleHours", "vehicleSpeed", "latitude", "longitude", "locationDescription"))
                readings.put(k, source?.opt(k))
            recorder.setOtherReadings(readings, type).put("eventDateTime", event.startTimeUTC)
            recorder.initEventEds()
            UnidentifiedHandler(app).setAnswered(event.extras[3].toInt(), false, AppController.userId.toString())
            UnidentifiedHandler(app).setTaken(event.extras[3])
        }
        app.pushNextUpdateEventLog()
    }
}
