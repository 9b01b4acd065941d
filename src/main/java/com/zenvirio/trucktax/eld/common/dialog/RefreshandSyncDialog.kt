/*
 * Builds a title-less custom dialog from the given heading and body text, wires its three buttons
 * and shows it straight from the constructor. Refresh and Sync each close the dialog before
 * calling the matching callback; Cancel only closes it.
 */
package com.zenvirio.trucktax.eld.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.TextView
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R

/**
 * The toolbar's refresh-and-sync choice (layout dialog_refresh_sync); it shows itself when built.
 * Closing it enables the toolbar's sync item again, which the screen disabled on the tap.
 */
class RefreshandSyncDialog(
    activity: Activity,
    heading: String,
    content: String,
    private val callBack: RefreshandSyncCallBack
) {
    val dialog = Dialog(activity)

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_refresh_sync)
        dialog.findViewById<TextView>(R.id.pop_header_text).text = heading
        dialog.findViewById<TextView>(R.id.bodyText).text = content
        dialog.findViewById<View>(R.id.refresh_button).setOnClickListener {
            dialog.dismiss()
            callBack.onRefreshClick()
        }
        dialog.findViewById<View>(R.id.sync_button).setOnClickListener {
            dialog.dismiss()
            callBack.onSyncClick()
        }
        dialog.findViewById<View>(R.id.cancel_button).setOnClickListener { dialog.dismiss() }
        // The dismiss listener runs however the dialog closes, so each button and a back press all
        // re-enable dash_sync; nothing happens when the application is not an AppController or it
        // has no menu.
        dialog.setOnDismissListener {
            (activity.application as? AppController)?.menu?.findItem(R.id.dash_sync)?.isEnabled = true
        }
        dialog.show()
    }
}
