/*
 * Shows a non-cancelable alert whose only button clears the app's task and starts the login screen
 * from the application context.
 */
package com.zenvirio.trucktax.eld.common.dialog

import android.app.AlertDialog
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.LoginActivity

/**
 * Tells the driver that the server no longer accepts the session token; OK opens the login
 * screen.
 */
class TokenExpireDialog(private val appController: AppController) {
    var dialog: AlertDialog? = null

    fun showDialog(activity: AppCompatActivity) {
        // Returns early while an earlier dialog from this instance is still showing, so repeated
        // token failures give one alert.
        if (activity.isFinishing || dialog?.isShowing == true) return
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.token_expired_title)
            .setMessage(R.string.token_expired_message)
            .setCancelable(false)
            .setPositiveButton(R.string.action_ok) { d, _ ->
                d.dismiss()
                val intent = Intent(appController, LoginActivity::class.java)
                // NEW_TASK is needed to start an activity from the application context; CLEAR_TASK
                // removes the screens behind it, so back cannot return to them.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                appController.startActivity(intent)
            }
            .create()
        dialog?.show()
    }
}
