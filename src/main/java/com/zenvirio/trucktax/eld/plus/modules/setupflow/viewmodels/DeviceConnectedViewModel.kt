/*
 * Starts a phone call to customer support, taking the first English number from the stored support
 * details when they exist and Constants.phoneNumber otherwise.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.viewmodels

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.common.Constants
import com.zenvirio.trucktax.eld.dbHelper.SupportDetailsHelper
import javax.inject.Inject
import org.json.JSONException

class DeviceConnectedViewModel @Inject constructor() : ViewModel() {
    /**
     * ACTION_CALL needs the CALL_PHONE permission at runtime, and the lint check is suppressed, so
     * callers must hold it before calling.
     */
    @SuppressLint("MissingPermission")
    fun callCustomerCare(context: Context, appController: AppController) {
        val supportDetailsHelper = SupportDetailsHelper(appController)
        if (supportDetailsHelper.supportDetails == null) {
            val callIntent = Intent(Intent.ACTION_CALL)
            callIntent.data = Uri.parse("tel:" + Constants.phoneNumber)
            // If no app handles the call intent, nothing happens and no error is shown.
            if (callIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(callIntent)
            }
        } else {
            try {
                val jsonObject = supportDetailsHelper.supportDetails
                // Without an "english" key no call is placed and the constant is not used as a
                // fallback.
                if (jsonObject.has("english")) {
                    val phoneNumbers = jsonObject.getString("english")
                    // The value is a comma-separated list; for "A,B" the split gives ["A","B"] and
                    // only "A" is dialled.
                    val phones = phoneNumbers.split(",")
                    val phoneNumber = phones.first()
                    val callIntent = Intent(Intent.ACTION_CALL)
                    callIntent.data = Uri.parse("tel:$phoneNumber")
                    if (callIntent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(callIntent)
                    }
                }

            } catch (e: JSONException) {
                // A malformed entry is only logged, so the user sees no call and no message.
                e.printStackTrace()
            }

        }
    }
}
