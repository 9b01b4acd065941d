/*
 * Formats the support JSON into a message and shows it in an OK-only alert on whichever activity
 * the app controller reports as current, keeping the alert in a public field.
 */
package com.zenvirio.trucktax.eld.common.dialog

import android.app.AlertDialog
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import org.json.JSONObject

/**
 * Shows the carrier's stored support details (one "key: value" line each) on the current screen.
 */
class HelpDialog(private val appController: AppController, private val supportDetails: JSONObject) {
    var dialog: AlertDialog? = null

    fun showDialog() {
        // Without a current activity nothing is shown and dialog keeps its old value.
        val activity = appController.currentActivity ?: return
        val lines = supportDetails.keys().asSequence()
            .map { key -> "$key: ${supportDetails.optString(key)}" }
            .joinToString("\n")
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.help_title)
            .setMessage(lines)
            .setPositiveButton(R.string.action_ok) { d, _ -> d.dismiss() }
            .create()
        dialog?.show()
    }
}
