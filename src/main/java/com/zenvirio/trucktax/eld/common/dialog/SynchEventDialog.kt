package com.zenvirio.trucktax.eld.common.dialog

import android.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.dbHelper.PushLogDbHelper

/**
 * Shows how many of the pending events are still to be uploaded while a sync runs.
 */
class SynchEventDialog(private val appController: AppController, totalPending: Int) {
    var dialog: AlertDialog? = null
    /** The events the sync sends, new and edited, when it starts (read from the store while the caller's count is not known yet). */
    private val totalPending = PushLogDbHelper(appController).let {
        maxOf(totalPending, (it.remainingSyncCount + it.getRemainingSyncCount("update")).toInt())
    }

    fun showDialog(activity: AppCompatActivity) {
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.sync_events_title)
            .setMessage(message(totalPending))
            .setPositiveButton(R.string.action_ok) { d, _ -> d.dismiss() }
            .create()
        dialog?.show()
    }

    /** Called with the number of events still pending. */
    fun updateProgress(pending: Int) {
        dialog?.setMessage(message(pending))
    }

    private fun message(pending: Int): String =
        if (pending <= 0) appController.getString(R.string.sync_events_done)
        else appController.getString(R.string.sync_events_pending, pending, totalPending)
}
