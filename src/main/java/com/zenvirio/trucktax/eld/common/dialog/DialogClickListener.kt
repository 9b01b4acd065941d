package com.zenvirio.trucktax.eld.common.dialog

import android.app.AlertDialog

/**
 * Told when the driver taps "Call" in a support dialog.
 */
interface DialogClickListener {
    fun clickOnCall(dialog: AlertDialog)
}
