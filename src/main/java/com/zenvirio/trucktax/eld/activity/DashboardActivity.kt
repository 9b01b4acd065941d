package com.zenvirio.trucktax.eld.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.fragment.SelfCertificationFragment
import com.zenvirio.trucktax.eld.plus.modules.codriver.presenter.CodriverActivity
import com.zenvirio.trucktax.eld.plus.modules.faultcode.FaultCodeActivity
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.views.UnidentifiedTripActivity

/**
 * The driver's home screen after login: who is driving, the ELD link, and the way to the other
 * screens (log report, self-certification, fault codes, co-driver, device connection, unidentified
 * trips).
 */
class DashboardActivity : BaseFullActivity() {

    companion object {
        /** Oil-field rules add a fifth (waiting) row to the duty-status chart. */
        @JvmField
        var oilRig = false

        @JvmField
        var isDashboardInBackStack = false

        private val debugText = StringBuilder()

        /** Collects a line for the on-screen debug text that showDashboardDebug prints. */
        @JvmStatic
        fun addDashboardDebugText(text: String) {
            synchronized(debugText) {
                debugText.append(text)
                if (debugText.length > 4000) debugText.delete(0, debugText.length - 4000)
            }
        }
    }

    override fun onCreate(paramBundle: Bundle?) {
        super.onCreate(paramBundle)
        setContentView(R.layout.activity_dashboard)
        isDashboardInBackStack = true
        setCurrentActivity(this)
        supportFragmentManager.addOnBackStackChangedListener {
            findViewById<View>(R.id.dash_home).visibility =
                if (supportFragmentManager.backStackEntryCount == 0) View.VISIBLE else View.GONE
        }
        refreshLogUI()
    }

    override fun onDestroy() {
        isDashboardInBackStack = false
        super.onDestroy()
    }

    /** Shows the logged-in driver and carrier. */
    fun refreshLogUI() {
        val details = appController.driverDetails ?: return
        findViewById<TextView>(R.id.dash_driver_name)?.text =
            details.optString("driverFirstName") + " " + details.optString("driverLastName")
        findViewById<TextView>(R.id.dash_carrier_name)?.text = details.optString("companyName")
    }

    fun updateGraph() {
        refreshLogUI()
    }

    fun updateOffDutyTimer() {
    }

    fun autoLogoutAfterDutyLogOff() {
    }

    /** Marks the self-certification entry while carrier edits wait for review. */
    fun updateCertifyTabViewIconForCarrierLog(hasCarrierEdits: Boolean) {
        findViewById<View>(R.id.dash_carrier_edits_badge)?.visibility = if (hasCarrierEdits) View.VISIBLE else View.GONE
    }

    /** Called every second from ApplicationCounter's background loop, so the text is set on the UI thread. */
    fun showDashboardDebug() {
        runOnUiThread { findViewById<TextView>(R.id.dash_debug_text)?.text = synchronized(debugText) { debugText.toString() } }
    }

    /** Opens the screen of a dashboard button (android:onClick in activity_dashboard). */
    fun openScreen(view: View) {
        val intent = when (view.id) {
            R.id.dash_open_log_report -> Intent(this, LogReportActivity::class.java).putExtra("comingFrom", "Dashboard")
            R.id.dash_open_fault_codes -> Intent(this, FaultCodeActivity::class.java)
            R.id.dash_open_codriver -> Intent(this, CodriverActivity::class.java)
            R.id.dash_open_unidentified_trips -> Intent(this, UnidentifiedTripActivity::class.java)
            R.id.dash_open_device_connection -> return navigateToDeviceConnection()
            R.id.dash_open_self_certification -> {
                supportFragmentManager.beginTransaction()
                    .add(R.id.dash_fragment_container, SelfCertificationFragment()).addToBackStack(null).commit()
                return
            }
            else -> return
        }
        startActivity(intent)
    }
}
