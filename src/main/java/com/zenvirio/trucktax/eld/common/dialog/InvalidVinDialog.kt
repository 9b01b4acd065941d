package com.zenvirio.trucktax.eld.common.dialog

import android.app.Activity
import android.app.AlertDialog
import com.zenvirio.trucktax.eld.R

/**
 * Tells the driver that the ELD's VIN does not match the power unit and offers a call to support;
 * it shows itself when built.
 */
class InvalidVinDialog(activity: Activity, private val listener: DialogClickListener) {
    val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setTitle(R.string.label_vin_mismatch_warning)
        .setMessage(R.string.label_vin_mismatch_description)
        .setPositiveButton(R.string.action_call_support, null)
        .setNegativeButton(R.string.action_cancel) { d, _ -> d.dismiss() }
        .create()

    init {
        dialog.show()
        // Set after show so the dialog stays open while the call permission is asked for.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { listener.clickOnCall(dialog) }
    }
}
