package com.zenvirio.trucktax.eld.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton

import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.fragment.SelfCertificationFragment
import com.zenvirio.trucktax.eld.bean.enums.EventType
import com.zenvirio.trucktax.eld.common.Constants
import com.zenvirio.trucktax.eld.common.PrefManager
import com.zenvirio.trucktax.eld.common.counters.ApplicationCounter
import com.zenvirio.trucktax.eld.common.CommonKt
import com.zenvirio.trucktax.eld.common.dialog.AppControllerDialog
import com.zenvirio.trucktax.eld.common.dialog.UnidentifiedDialog
import com.zenvirio.trucktax.eld.common.listener.DosTouchListener
import com.zenvirio.trucktax.eld.dbHelper.AuditDbHandler
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler
import com.zenvirio.trucktax.eld.dbHelper.SupportDetailsHelper
import com.zenvirio.trucktax.eld.dbHelper.widgetHandler.LoginWidgetHandler
import com.zenvirio.trucktax.eld.mixpanel.MixpanelEvents
import com.zenvirio.trucktax.eld.plus.framework.di.RepositoryModule
import com.zenvirio.trucktax.eld.service.AppControllerApi
import com.zenvirio.trucktax.eld.service.DashboardApi
import com.zenvirio.trucktax.eld.service.SupportDetailsApi
import com.zenvirio.trucktax.violation.db.Rule
import com.zenvirio.trucktax.eld.plus.modules.codriver.presenter.CodriverActivity
import com.zenvirio.trucktax.eld.plus.modules.faultcode.FaultCodeActivity
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.views.UnidentifiedTripActivity
import org.json.JSONObject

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

        /** Seconds of the driver's current off-duty period, 0 under another duty status (updateOffDutyTimer). */
        @JvmField
        @Volatile
        var offDutySeconds = 0L

        /** Log out was asked in this off-duty period (autoLogoutAfterDutyLogOff). */
        @Volatile
        private var logoutAsked = false

        /** The off-duty count and its prompt start afresh (at log in and log out). */
        @JvmStatic
        fun resetOffDutyTimer() {
            offDutySeconds = 0
            logoutAsked = false
        }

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        isDashboardInBackStack = true
        setCurrentActivity(this)
        // The driver's rules, the once-a-minute violation check and the GPS breadcrumb interval
        ApplicationCounter.setInterval(Constants.DEFAULT_GPS_TRACK_INTERVAL)
        appController.appControllerApi.getRuleList(appController)
        appController.applicationCounter.startCheckViolation()
        supportFragmentManager.addOnBackStackChangedListener {
            findViewById<View>(R.id.dash_home).visibility =
                if (supportFragmentManager.backStackEntryCount == 0) View.VISIBLE else View.GONE
        }
        findViewById<ToggleButton>(R.id.duty_cycle_toggle).isChecked =
            CommonKt.getCountryIdFromCode(appController.prefManager.get("countryCode", "US")) != 1
        val dosTouchListener = DosTouchListener(appController)
        for (id in DosTouchListener.BUTTONS) findViewById<View>(id).setOnTouchListener(dosTouchListener)
        refreshLogUI()
        appController.driverDetails?.let {
            // The company's ELD SSIDs and the driver's special category (modStatus) from the server.
            DashboardApi(this).getApiSsid(it.optInt("companyId"))
            DashboardApi(this).getSpCategoryDetails()
            // The help item's support details, fetched once when none are stored.
            if (!SupportDetailsHelper(appController).hasSupportInfo()) SupportDetailsApi(appController).getSupportDetailsV11(false, "2212.220923")
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Current again after the driver returns from another screen.
        setCurrentActivity(this)
    }

    override fun onDestroy() {
        isDashboardInBackStack = false
        super.onDestroy()
    }

    /**
     * Shows the logged-in driver and carrier, and the current duty status as its disabled button
     * (the counters call it from their threads).
     */
    fun refreshLogUI() = runOnUiThread {
        DosTouchListener.BUTTONS.forEachIndexed { flag, id -> findViewById<View>(id)?.isEnabled = flag != DosTouchListener.dutyStatusFlag }
        val details = appController.driverDetails ?: return@runOnUiThread
        findViewById<TextView>(R.id.dash_driver_name)?.text =
            details.optString("driverFirstName") + " " + details.optString("driverLastName")
        findViewById<TextView>(R.id.dash_carrier_name)?.text = details.optString("companyName")
    }

    fun updateGraph() {
        refreshLogUI()
    }

    private val eventDbHandler by lazy { EventDbHandler(appController) }

    /**
     * ApplicationCounter calls this every second: it counts the seconds of the driver's current
     * off-duty period that began after his log in; any other duty status ends the period.
     */
    fun updateOffDutyTimer() {
        if (eventDbHandler.isOffDutySinceLogin) {
            offDutySeconds++
        } else {
            offDutySeconds = 0
            logoutAsked = false
        }
    }

    /** On a touch while off duty (BaseFullActivity.onUserInteraction): asks once per off-duty period whether to log out. */
    fun autoLogoutAfterDutyLogOff() {
        if (offDutySeconds == 0L || logoutAsked) return
        logoutAsked = true
        val dialog = appController.common.createPopLayout("info", this)
        dialog.findViewById<TextView>(R.id.pop_header_text).setText(R.string.menu_logout)
        val body = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null)
        body.findViewById<TextView>(R.id.logout_text).setText(R.string.logout_after_off_duty)
        body.findViewById<TextView>(R.id.logout_ok).setText(R.string.menu_logout)
        body.findViewById<View>(R.id.logout_ok).setOnClickListener {
            dialog.dismiss()
            MixpanelEvents.dutyOffLogoutEvent(1)
            logout()
        }
        body.findViewById<TextView>(R.id.logout_cancel).setText(R.string.action_skip)
        body.findViewById<View>(R.id.logout_cancel).setOnClickListener {
            dialog.dismiss()
            val prefs = appController.prefManager
            prefs.update(PrefManager.USER_LOGOUT_SKIP_COUNT, prefs.get(PrefManager.USER_LOGOUT_SKIP_COUNT, 0L) + 1)
            MixpanelEvents.dutyOffLogoutEvent(2)
        }
        dialog.findViewById<ViewGroup>(R.id.pop_body).apply { removeAllViews(); addView(body) }
        dialog.show()
    }

    /** The menu's Log out is the dashboard's own item (hidden on the other screens' menu). */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menu.findItem(R.id.dash_logout)?.apply {
            isVisible = true
            setOnMenuItemClickListener { logout(); true }
        }
        return true
    }

    /**
     * Logs the driver out: the Logout event, the audit entry "logout", the widget's user, the
     * co-driver when the co-driver screen's auto-remove is set, the stored session; then the login
     * screen. The one-second loop and the recorder's user stop, so nothing more is recorded for him.
     */
    fun logout() {
        appController.stEventDutyStatusEds.setOtherReadings(JSONObject(), EventType.Logout)
        appController.stEventDutyStatusEds.initEventEds()
        appController.applicationCounter.stopOneSecondLoop()
        appController.stEventDutyStatusEds.setUser("")
        resetOffDutyTimer()
        AuditDbHandler(appController).auditEntry("logout", true)
        appController.pushNextAuditLog()
        LoginWidgetHandler(appController).logout()
        val prefs = appController.prefManager
        if (prefs.get(PrefManager.AUTO_REMOVE_CODRIVER, false)) {
            // As the co-driver screen's Remove: no co-driver from now on.
            RepositoryModule().provideCoDriverRepository(appController)
                .addCoDriver(0, prefs.companyId.toInt(), prefs.userId.toInt())
        }
        appController.driverDetails = null
        AppController.userId = 0
        listOf("authToken", PrefManager.USER_ID, PrefManager.didWeUserLogout).forEach { prefs.remove(it) }
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /** Marks the self-certification entry while carrier edits wait for review. */
    fun updateCertifyTabViewIconForCarrierLog(hasCarrierEdits: Boolean) {
        findViewById<View>(R.id.dash_carrier_edits_badge)?.visibility = if (hasCarrierEdits) View.VISIBLE else View.GONE
    }

    fun showDashboardDebug() = runOnUiThread {
        findViewById<TextView>(R.id.dash_debug_text)?.text = synchronized(debugText) { debugText.toString() }
    }

    /** The duty-cycle toggle (US / Canada, android:onClick): the chooser of that country's rules. */
    fun chooseRule(view: View) {
        val countryId = if ((view as ToggleButton).isChecked) 2 else 1
        val rules = Rule.getRules(appController.prefManager.get(AppControllerApi.RULE_MASTER_LIST, "[]")).filter { it.countryId == countryId }
        AppControllerDialog(appController).createRuleList(ArrayList(rules), true, null).show()
    }

    /** Opens the screen of a dashboard button (android:onClick in activity_dashboard). */
    fun openScreen(view: View) {
        val intent = when (view.id) {
            R.id.dash_open_log_report -> Intent(this, LogReportActivity::class.java).putExtra("comingFrom", "Dashboard")
            R.id.dash_open_fault_codes -> Intent(this, FaultCodeActivity::class.java)
            R.id.dash_open_codriver -> Intent(this, CodriverActivity::class.java)
            R.id.dash_open_unidentified_trips -> Intent(this, UnidentifiedTripActivity::class.java)
            R.id.dash_open_device_connection -> return navigateToDeviceConnection()
            R.id.dash_open_unidentified_events -> return UnidentifiedDialog(this, appController).showEvents()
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
