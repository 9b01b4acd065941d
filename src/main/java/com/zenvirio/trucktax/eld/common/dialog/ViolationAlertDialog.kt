/*
 * Shows an OK-only alert for one violation and proactive-violation pair, asking CommonKt for the
 * title and text each time showDialog runs.
 */
package com.zenvirio.trucktax.eld.common.dialog

import android.app.Activity
import android.app.AlertDialog
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.common.CommonKt

/**
 * Warns the driver that an hours-of-service limit is close (title and text from
 * CommonKt.getVoilationAlertTitleAndMessage).
 */
class ViolationAlertDialog(
    private val appController: AppController,
    private val proactiveViolationType: AppController.ProactiveViolationType,
    private val violationType: AppController.ViolationType
) {
    var dialog: AlertDialog? = null

    fun showDialog(activity: Activity) {
        // Nothing is built for a finishing activity, and dialog keeps its old value.
        if (activity.isFinishing) return
        // The helper's pair is destructured into title and message.
        val (title, message) = CommonKt.getVoilationAlertTitleAndMessage(activity, violationType, proactiveViolationType)
        dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.action_ok) { d, _ -> d.dismiss() }
            .create()
        dialog?.show()
    }
}
