/*
 * Checks free storage space and, when the internal figure is below `minimumStorageNeeded`, shows a
 * storage-full popup that cannot be cancelled. It also logs and clears the data recording
 * compliance malfunction with code "R" through the shared `diagnosticEvents` object. All state
 * lives in companion fields. `checkStorageDiagnosis` must run first, because it sets the lateinit
 * `appController`, `eventDbHandler` and `diagnosticEvents` that the other methods read. Clearing
 * the malfunction also dismisses the popup.
 */
package com.zenvirio.trucktax.eld.obd

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvirio.eld.util.Constants.ONE_DAY
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.bean.enums.EventType
import com.zenvirio.trucktax.eld.common.DiagnosticEvents
import com.zenvirio.trucktax.eld.common.PrefManager
import com.zenvirio.trucktax.eld.common.StorageUtils
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler

class DataRecordingMFManager private constructor() {

    companion object {
        @Volatile
        private var instance: DataRecordingMFManager? = null
        /**
         * Holds the most recent popup and is replaced on each `showLessStoragePopup`. It stays
         * uninitialized until the first popup is shown.
         */
        lateinit var dialog: Dialog
        lateinit var appController: AppController
        lateinit var eventDbHandler: EventDbHandler
        lateinit var diagnosticEvents: DiagnosticEvents

        /**
         * The threshold is compared with the value `StorageUtils.getReadableSize` returns for
         * internal space. It is a `var`, so callers can change it.
         */
        var minimumStorageNeeded = 500L

        /**
         * The diagnosis time stamp is saved before any space is measured, so it is recorded on
         * every call, whether or not a popup follows.
         */
        fun checkStorageDiagnosis(appController: AppController) {
            Companion.appController = appController
            eventDbHandler = EventDbHandler(appController)
            diagnosticEvents = appController.stEventDutyStatusEds.diagnose
            appController.prefManager.update(PrefManager.LAST_STORAGE_DIAGNOSIS_TIME_STAMP, System.currentTimeMillis())

            val availableExternalSpaceInBytes = StorageUtils.getAvailableExternalSpaceInBytes()
            val availableInternalSpaceInBytes = StorageUtils.getAvailableInternalSpaceInBytes()
            val availableStorageSpaceInMegaBytes = StorageUtils.getReadableSize(availableInternalSpaceInBytes)
            if (StorageUtils.isExternalStorageReadable()) {
                StorageUtils.getReadableSize(availableExternalSpaceInBytes)
            }

            // The readable internal size is compared with minimumStorageNeeded; only internal space
            // decides the popup.
            if (availableStorageSpaceInMegaBytes < minimumStorageNeeded) {
                // The popup is built inside `runOnUiThread`, so it reaches the current activity's
                // UI thread whatever thread calls this method.
                Companion.appController.currentActivity.runOnUiThread { showLessStoragePopup() }
            }
        }

        private fun hideStorageSpaceAlert() {
            if (::dialog.isInitialized && dialog.isShowing) dialog.dismiss()
        }

        /**
         * Reuses the `dialog_logout` layout inside the common pop layout: the body is emptied, the
         * storage message is set, OK dismisses the dialog and the cancel button is hidden.
         */
        private fun showLessStoragePopup() {
            dialog = Companion.appController.common.createPopLayout("")
            (dialog.findViewById(com.eldmandate.hos.R.id.pop_header_text) as TextView).setText(R.string.storage_full_dialog)
            val mainLayout = dialog.findViewById<View>(com.eldmandate.hos.R.id.pop_body) as ViewGroup
            mainLayout.removeAllViews()
            val alertView = LayoutInflater.from(Companion.appController.currentActivity).inflate(R.layout.dialog_logout, null)
            val messageView = alertView.findViewById<View>(R.id.logout_text) as TextView
            messageView.setText(Companion.appController.currentActivity.getString(R.string.storage_full_body))
            val okButton = alertView.findViewById<View>(R.id.logout_ok) as TextView
            okButton.setText(Companion.appController.currentActivity.getString(R.string.ok))
            alertView.findViewById<View>(R.id.logout_ok).setOnClickListener { dialog.dismiss() }
            (alertView.findViewById<View>(R.id.logout_cancel) as TextView).visibility = View.GONE
            // With cancelable set to false, only the OK button or `hideStorageSpaceAlert` closes
            // the popup.
            dialog.setCancelable(false)
            dialog.show()
            (dialog.findViewById<View>(com.eldmandate.hos.R.id.pop_body) as ViewGroup).addView(alertView)
            if (Companion.appController.currentActivity.hasWindowFocus()) {
                try {
                    dialog.show()
                } catch (e: Exception) {
                }

            }

        }

        fun enterDataRecordingMalfunction() {
            diagnosticEvents.diagnoseEvent(EventType.MalfunctionLogged, "R", "Data Recording Compliance Malfunction")
        }

        fun clearDataRecordingMalfunction() {
            // Acts only while the latest "R" malfunction has not been cleared in the database.
            if (!eventDbHandler.hasMalfunctionCleared(true, "R")) {
                val datetime = eventDbHandler.getLastMalfunctionLogged(true, "R")
                val currentTimeInMilliSeconds = System.currentTimeMillis()
                // Both sides are in milliseconds. A clear event is logged only when more than
                // `ONE_DAY` has passed since the last "R" malfunction was logged.
                if (currentTimeInMilliSeconds - datetime > ONE_DAY) {
                    diagnosticEvents.malFuncDesc = "Data Recording Compliance Malfunction cleared"
                    diagnosticEvents.diagnoseEvent(EventType.MalfunctionCleared, "R", "Data Recording Compliance Malfunction cleared")
                }
                // The popup is hidden whenever an uncleared malfunction exists, even if the
                // one-day wait has not yet passed.
                hideStorageSpaceAlert()
            }
        }

        fun getInstance(): DataRecordingMFManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = DataRecordingMFManager()
                }
            }
            return instance!!
        }
    }
}
