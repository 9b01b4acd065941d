/*
 * Serves as the open base class for the app's screens: it applies the saved theme and locale,
 * forces fullscreen and portrait mode, logs lifecycle steps, and keeps the shared AppController
 * informed about which activity is current and whether it is running. It registers a Bluetooth
 * state receiver in onCreate and unregisters it in onDestroy, and starts the location service in
 * setCurrentActivity while stopping it in onStop. The toolbar menu is built once per menu
 * creation, and badges, help and malfunction items are refreshed from AppController state. It also
 * implements the violation popup, pending-sync count and refresh/sync dialog callbacks, so
 * background work can reach the visible screen through it.
 */
package com.zenvirio.trucktax.eld.activity

import android.app.Activity
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.fragment.DiagnosticMalfunctionSheetFragment
import com.zenvirio.trucktax.eld.bean.EventLogs
import com.zenvirio.trucktax.eld.common.BleStateReceiver
import com.zenvirio.trucktax.eld.common.Calculation
import com.zenvirio.trucktax.eld.common.Common
import com.zenvirio.trucktax.eld.common.Configurations
import com.zenvirio.trucktax.eld.common.Constants
import com.zenvirio.trucktax.eld.common.FusedLatLongConnect
import com.zenvirio.trucktax.eld.common.dialog.HelpDialog
import com.zenvirio.trucktax.eld.common.dialog.RefreshandSyncCallBack
import com.zenvirio.trucktax.eld.common.dialog.RefreshandSyncDialog
import com.zenvirio.trucktax.eld.common.dialog.SynchEventDialog
import com.zenvirio.trucktax.eld.common.dialog.ViolationAlertDialog
import com.zenvirio.trucktax.eld.common.listener.NavigationItemSelectedListener
import com.zenvirio.trucktax.eld.common.listener.SynchPendingCountListner
import com.zenvirio.trucktax.eld.common.listener.ViolationPopupListner
import com.zenvirio.trucktax.eld.customResources.BadgeDrawable
import com.zenvirio.trucktax.eld.db.loadSheet.handler.StateHandler
import com.zenvirio.trucktax.eld.dbHelper.SupportDetailsHelper
import com.zenvirio.trucktax.eld.dbHelper.UnidentifiedHandler
import com.zenvirio.trucktax.eld.obd.enums.ELDTypes
import com.zenvirio.trucktax.eld.obd.pacificTrack.BleProfileService
import com.zenvirio.trucktax.eld.obd.pacificTrack.IOSIXTrackerService
import com.zenvirio.trucktax.eld.obd.pacificTrack.TrackerService
import com.zenvirio.trucktax.eld.plus.localisation.DefaultLocaleHelper
import com.zenvirio.trucktax.eld.plus.modules.setupflow.enums.DeviceConnection
import com.zenvirio.trucktax.eld.plus.modules.setupflow.ui.DeviceConnectionActivity
import com.zenvirio.trucktax.eld.service.DataRefreshManager
import com.zenvirio.trucktax.eld.service.SupportDetailsApi

/**
 * Subclasses inherit the lifecycle handling below, so any override must call super to keep the
 * receiver registration, the running flag and the location service pairing intact.
 */
open class BaseFullActivity : AppCompatActivity(), ViolationPopupListner, SynchPendingCountListner,
    RefreshandSyncCallBack {


    /**
     * Assigned in onCreate before super.onCreate, and reassigned in onRestart; any access before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var appController: AppController

    /**
     * Captured in onPrepareOptionsMenu; createSyncBadge does nothing while it is still null.
     */
    private var mToolbarMenu: Menu? = null

    /**
     * Holds the badge most recently placed on the sync icon by createSyncBadge, whether it was
     * reused or newly created.
     */
    var badgeDrawable: BadgeDrawable? = null

    /**
     * Starts as the runtime subclass name so the log lines name the concrete screen, and
     * setCurrentActivity replaces it with the passed activity's name.
     */
    private var className: String = javaClass.simpleName

    /**
     * When true, back navigation simply finishes this activity instead of going through
     * navListener.
     */
    var hasParent = false

    /**
     * Created in setCurrentActivity only for non-login screens once driver details exist; it stays
     * null otherwise, so every use goes through a null check or a safe call.
     */
    var navListener: NavigationItemSelectedListener? = null
    /**
     * Optional view that receives the immersive flags in mHidePart2Runnable; when it is null, only
     * the decor view gets them.
     */
    var mContentView: View? = null

    /**
     * Created without a Looper argument during activity construction, so it posts to the main
     * thread; both hide runnables run there.
     */
    private val mHideHandler = Handler()
    private val mHideRunnable = Runnable { hide() }

    /**
     * True while a fragment is shown in the fullscreen_fragment container; toggleFullscreen flips
     * it and onBackPressed checks it first.
     */
    private var temporaryFullscreen: Boolean = false
    /**
     * Container id the fullscreen fragment returns to; closeTempFullscreen dereferences it with
     * !!, so it must be set before that call.
     */
    private var temporaryFullscreenParent: Int? = null
    /**
     * Bundle recorded by toggleFullscreen on each toggle; nothing else in this class reads it.
     */
    private var temporaryFullscreenBundle: Bundle? = null

    /**
     * Initialised in onCreate; onDestroy unregisters it, so onCreate must have run before
     * onDestroy.
     */
    private lateinit var bluetoothStateReceiver: BleStateReceiver

    private var unidentifiedHandler: UnidentifiedHandler? = null
    /**
     * Both lists are rebuilt from scratch on every updateUnidentifiedMenuCounter call, so counts
     * never carry over between calls.
     */
    private var eventList: ArrayList<EventLogs> = ArrayList<EventLogs>()
    private var eventListwithDO: ArrayList<String> = ArrayList<String>()

    /**
     * Second step of hiding: it applies the same immersive flag set to mContentView and to the
     * window's decor view, so the bars stay hidden whichever view the system consults.
     */
    private val mHidePart2Runnable = Runnable {
        // Skipped while the soft keyboard is open, because hiding the navigation bar at that point
        // would disturb text entry; the next interaction schedules another attempt.
        if (!Calculation.isKeyBoardOpened(appController.currentActivity)) {
            mContentView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            val decorView = window.decorView
            val uiOptions =
                View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            // IMMERSIVE_STICKY lets a swipe reveal the bars briefly, after which they hide again
            // without another call.
            decorView.systemUiVisibility = uiOptions
        }
    }
    /**
     * Order matters here: the theme is applied before super.onCreate so the views inflated later
     * use it, and the action-bar overlay feature is requested before any content is set, since
     * window features cannot be requested after that.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val stackTrace = Thread.currentThread().stackTrace
        // The method name at index 2 of the current stack trace is used as the label in the enter
        // and exit log lines; every logged method in this class follows the same pattern.
        val currentMethodName = stackTrace[2].methodName
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_ENTER + " " + className + " - " + currentMethodName
        )
        appController = application as AppController
        applyTheme(appController, this)
        super.onCreate(savedInstanceState)
        // LogReportActivity and DebugReportActivity are exempt so they can rotate even when the
        // portrait_only resource is true.
        if (resources.getBoolean(R.bool.portrait_only) && this !is LogReportActivity && this !is DebugReportActivity)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        supportActionBar?.hide();
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_EXIT + " " + className + " - " + currentMethodName
        )

        //registering a broadcast receiver to check if the bluetooth is on or off
        bluetoothStateReceiver = BleStateReceiver(appController)
        // Listens only for Bluetooth adapter on/off transitions; the receiver is given
        // appController so it can act on the shared state.
        val bluetoothFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothStateReceiver, bluetoothFilter)
    }

    /**
     * Reconnects to a PacificTrack device after the app returns from the background, but only when
     * the controller reports itself connected, the active type is PACIFICTRACK and the tracker
     * service is not already running; any other combination does nothing.
     */
    override fun onRestart() {
        val stackTrace = Thread.currentThread().stackTrace
        val currentMethodName = stackTrace[2].methodName
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_ENTER + " " + className + " - " + currentMethodName
        )
        super.onRestart()
        appController = application as AppController
        val obdController = appController.obdController
        if (obdController != null) {
            if (obdController.connected) {
                if (obdController.currentOBD == ELDTypes.PACIFICTRACK) {
                    if (!TrackerService.isTrackerServiceRunning) {
                        obdController.pacificTrackController?.connectToELD()
                    }
                }
            }
        }
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_EXIT + " " + className + " - " + currentMethodName
        )
    }


    /**
     * Lets the OBD controller refresh against whatever activity AppController currently holds as
     * current, which need not be this one yet.
     */
    override fun onStart() {
        val stackTrace = Thread.currentThread().stackTrace
        val currentMethodName = stackTrace[2].methodName
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_ENTER + " " + className + " - " + currentMethodName
        )
        super.onStart()
        appController.obdController?.onActivityRefresh(appController.currentActivity)
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_EXIT + " " + className + " - " + currentMethodName
        )
    }

    /**
     * Focus gain is used as the point where the navigation drawer listener is initiated, and only
     * once driver details are loaded; focus loss only logs.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        val stackTrace = Thread.currentThread().stackTrace
        val currentMethodName = stackTrace[2].methodName
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_ENTER + " " + className + " - " + currentMethodName
        )
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && appController.driverDetails != null) {
            navListener?.initiate()
        }
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_EXIT + " " + className + " - " + currentMethodName
        )
    }

    /**
     * Every touch or key event restarts the screensaver timer (when that mode is on) and
     * reschedules the fullscreen hide. On the dashboard it also runs the auto-logout check that
     * follows duty log-off.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        // Reset inactivity timer for screensaver
        if (appController.prefManager.isScreenSaverMode) {
            appController.resetInactivityTimer()
        }
        // Re-hides the system bars about 200 ms after the last interaction, because of the two 100
        // ms delays in delayedHide and hide.
        delayedHide()
        if (appController.currentActivity is DashboardActivity) {
            (appController.currentActivity as DashboardActivity).autoLogoutAfterDutyLogOff()
        }
    }

    /**
     * Back handling is decided in a fixed order: leave temporary fullscreen first, then finish
     * screens marked with hasParent, then defer to the navigation listener, and only if there is
     * none fall back to the default behaviour.
     */
    override fun onBackPressed() {
        if (temporaryFullscreen) {
            closeTempFullscreen()
            return
        } else if (hasParent) {
            finish();
        } else
            if (navListener != null) {
                navListener!!.onBackPressed()
            } else
                super.onBackPressed();
    }

    /**
     * Clears the shared running flag; onResume reads it to detect that a pause came before the
     * resume.
     */
    override fun onPause() {
        val stackTrace = Thread.currentThread().stackTrace
        val currentMethodName = stackTrace[2].methodName
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_ENTER + " " + className + " - " + currentMethodName
        )
        super.onPause()

        appController.isCurrentActivityRunning = false
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_EXIT + " " + className + " - " + currentMethodName
        )
    }

    /**
     * The flag is false whenever a pause came before this resume. Because the previous activity's
     * onPause runs before the next activity's onResume, switching screens also counts, so resetVC
     * runs when vc is not null, and then the flag is set again.
     */
    override fun onResume() {
        val stackTrace = Thread.currentThread().stackTrace
        val currentMethodName = stackTrace[2].methodName
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_ENTER + " " + className + " - " + currentMethodName
        )
        super.onResume()
        if (!appController.isCurrentActivityRunning) {
            if (appController.vc != null)
                appController.resetVC()
        }
        appController.isCurrentActivityRunning = true
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_EXIT + " " + className + " - " + currentMethodName
        )
    }

    /**
     * Stops the location service that setCurrentActivity started, so it runs only while a screen
     * is visible.
     */
    override fun onStop() {
        val stackTrace = Thread.currentThread().stackTrace
        val currentMethodName = stackTrace[2].methodName
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_ENTER + " " + className + " - " + currentMethodName
        )
        super.onStop()
        FusedLatLongConnect.stopLocationService(this);
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_EXIT + " " + className + " - " + currentMethodName
        )
    }

    /**
     * Every destroyed activity calls the PacificTrack controller's onDestroy when that controller
     * exists, and then unregisters the Bluetooth receiver that onCreate registered.
     */
    override fun onDestroy() {
        val stackTrace = Thread.currentThread().stackTrace
        val currentMethodName = stackTrace[2].methodName
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_ENTER + " " + className + " - " + currentMethodName
        )
        super.onDestroy()
        if (appController.obdController != null && appController.obdController.pacificTrackController != null) {
            appController.obdController.pacificTrackController.onDestroy()
        }
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_EXIT + " " + className + " - " + currentMethodName
        )

        //Unregister the bluetoothStateReceiver
        unregisterReceiver(bluetoothStateReceiver)
    }

    /**
     * Runs after the subclass has set its content, so a Toolbar with id toolbar can be found and
     * installed as the support action bar; the first fullscreen hide is also scheduled here.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        val stackTrace = Thread.currentThread().stackTrace
        val currentMethodName = stackTrace[2].methodName
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_ENTER + " " + className + " - " + currentMethodName
        )
        super.onPostCreate(savedInstanceState)
        // The screens that show the toolbar menu hold it in a Toolbar (layout/toolbar).
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)?.let { setSupportActionBar(it) }
        // Trigger the initial hide() shortly after the activity has been
        // created.
        delayedHide()
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_EXIT + " " + className + " - " + currentMethodName
        )
    }

    /**
     * Builds the dashboard menu on every screen except LoginActivity, stores it in
     * appController.menu so the update methods can find items, and refreshes the diagnostic count
     * before wiring listeners.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        var currentMethodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_LIFECYCLE_ENTER + className + " - " + currentMethodName)
        if (appController.currentActivity !is LoginActivity) {
            menuInflater.inflate(R.menu.menu_dashboard, menu)
            appController.menu = menu
            appController.stEventDutyStatusEds.diagnose.updateCount()
            // One shared listener dispatches on the item id. Returning true marks every click as
            // handled, so onOptionsItemSelected is not reached for items that use it.
            val listener = MenuItem.OnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.dash_action_help -> {
                        openHelp()
                    }

                    R.id.dash_action_malfunction -> {
                        // Configures the notification tooltip text for the malfunction log and
                        // lets a tap on the tooltip hide it and drop its own click listener.
                        var notificationToolTip = findViewById<LinearLayout>(R.id.notification_tooltip)
                        if (notificationToolTip != null) {
                            notificationToolTip.setOnClickListener { v ->
                                v?.setOnClickListener(null)
                                v?.setVisibility(View.GONE)
                            }
                        }
                        var notificationToolTipHeader =
                            findViewById<TextView>(R.id.notification_tooltip_header)
                        if (notificationToolTipHeader != null) {
                            notificationToolTipHeader.setText(getString(R.string.malfunction_tooltip_header))
                        }

                        var notificationToolTipMessage =
                            findViewById<TextView>(R.id.notification_tooltip_message)
                        if (notificationToolTipMessage != null) {
                            notificationToolTipMessage.setText(getString(R.string.malfunction_log_tooltip_message))
                        }
                    }
                    R.id.dash_sync -> {
                        // The sync item is disabled on tap so repeated taps cannot open several
                        // dialogs; the dialog receives this activity as its
                        // RefreshandSyncCallBack, whose onRefreshClick and onSyncClick are
                        // implemented below.
                        item.isEnabled = false
                        val heading = getString(R.string.refresh_sync)
                        val content = getString(R.string.refresh_text_content)

                        refreshandSyncDialog = RefreshandSyncDialog(
                            this,
                            heading,
                            content,
                            this@BaseFullActivity
                        )
                    }
                }
                true
            }
            // Only items visible at this moment get the shared listener and the toolbar tint;
            // items made visible later keep no listener from this loop.
            val numMenuItems = menu.size()
            for (i in 0 until numMenuItems) {
                val menuItem = menu.getItem(i)
                if (menuItem.isVisible) {
                    menuItem.setOnMenuItemClickListener(listener)
                    Common.setMenuIconTint(this, menuItem, R.attr.tintToolbar)
                }
            }
            // Runs after the loop, and because onCreateOptionsMenu is on the UI thread,
            // runOnUiThread inside it executes at once and replaces the malfunction item's shared
            // listener with the sheet-opening one.
            updateMalfunctionIcon()
            updateUnidentifiedIcon()
            updateNotificationIcon()
            updateSupportIcon()
        }
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_EXIT + className + " - " + currentMethodName
        )
        return true
    }

    /**
     * Keeps the menu for createSyncBadge and re-applies the pending-sync badge each time the menu
     * is prepared, but only while AppController.countPending is above zero.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        mToolbarMenu = menu;
        if (AppController.countPending > 0) {
            createSyncBadge(AppController.countPending)
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Places the pending count on the sync icon. That icon must be a LayerDrawable with an
     * ic_badge layer; if it is not, the safe casts make the icon null and nothing visible changes.
     */
    private fun createSyncBadge(count: Int) {
        // Returns at API level 15 and below, so no badge is drawn there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return
        }
        if (mToolbarMenu != null) {
            // the dash_sync item's icon is expected to be a LayerDrawable
            // holding the badge in its ic_badge layer
            val item = mToolbarMenu!!.findItem(R.id.dash_sync)
            val icon = item?.icon as? LayerDrawable
            val reuse = icon?.findDrawableByLayerId(R.id.ic_badge)
            // An existing BadgeDrawable layer is reused only for counts under 10. For example,
            // count 3 updates the current badge, while count 12 builds a new BadgeDrawable on
            // every call.
            val badge: BadgeDrawable =
                if (reuse != null && reuse is BadgeDrawable && count < 10) reuse else BadgeDrawable(this)
            badgeDrawable = badge
            badge.setCount(count)
            // mutate gives this icon its own drawable state, so the layer swap does not alter
            // other drawables loaded from the same resource.
            icon?.mutate()
            icon?.setDrawableByLayerId(R.id.ic_badge, badge)
            // Setting the icon again makes the menu item redraw with the new badge.
            item?.setIcon(icon)
        }
    }

    /**
     * Scans all returned permissions together. For example, with activity recognition and camera
     * granted and denied, the camera result still reaches FuelPurchaseActivity, but the OBD scan
     * does not start because one grant failed.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var runObdSearch = false
        var arePermissionsGranted = true

        // Activity recognition only triggers a scan on Android Q and later, since the check is
        // skipped on older versions.
        for (index in permissions.indices) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                permissions[index] == Constants.PERMISSIONS_ACTIVITY_RECOGNITION
            )
                runObdSearch = true
            if (permissions[index] == Constants.PERMISSIONS_CAMERA &&
                appController.currentActivity is FuelPurchaseActivity
            ) {
                (appController.currentActivity as FuelPurchaseActivity).permissionUpdated(
                    grantResults[index] == PackageManager.PERMISSION_GRANTED
                )
            }

            // A single denied permission in the batch blocks the scan, even if it is unrelated to
            // activity recognition.
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED)
                arePermissionsGranted = false
        }
        if (runObdSearch && arePermissionsGranted) {
            appController.obdController?.initializeScan()
        }
    }

    /**
     * Only request code 105 is handled: it clears the location prompt flag in FusedLatLongConnect
     * so the location request can be prompted again; all other codes are left to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var currentMethodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_LIFECYCLE_ENTER + className + " - " + currentMethodName)
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code for request 105 still clears the flag, because resultCode is not
        // checked.
        if (requestCode == 105) {
            FusedLatLongConnect.setLocationRequestPrompted(false);
        }
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_LIFECYCLE_EXIT + className + " - " + currentMethodName
        )
    }

    /**
     * Registered as a property initializer, which satisfies the rule that launchers must be
     * registered before the activity is started. The callback first clears the Bluetooth-enable
     * request flag, then scans at once on RESULT_OK.
     */
    val startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            appController.obdController?.setEnBTRequested(false)
            // A null result is treated the same as a refusal.
            if (null != result && result.resultCode == Activity.RESULT_OK) {
                appController.obdController?.initializeScan()
            } else {
                try {
                    Toast.makeText(
                        appController,
                        "Please select 'Allow' to enable Bluetooth.",
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                }
                // On refusal it still retries the scan after 2000 ms through the application
                // handler, after trying to show a toast whose failure is swallowed.
                appController.handler.postDelayed({
                    appController.obdController?.initializeScan()
                }, 2000)
            }
        }

    /**
     * Registers the given activity with AppController and starts the location service that onStop
     * later stops; the navigation listener and the one-second loop start only for non-login
     * screens after driver details exist.
     */
    fun setCurrentActivity(activity: BaseFullActivity) {
        val stackTrace = Thread.currentThread().stackTrace
        val currentMethodName = stackTrace[2].methodName
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_ENTER + " " + className + " - " + currentMethodName
        )
        FusedLatLongConnect.startLocationService(activity);
        appController.setCurrentActivity(activity)
        if (activity !is LoginActivity && appController.driverDetails != null) {
            className = activity.javaClass.simpleName
            // A new listener is created on every call, replacing any earlier one on this activity.
            this.navListener = NavigationItemSelectedListener(this)
            appController.applicationCounter.startOneSecondLoop()
        }
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_EXIT + " " + className + " - " + currentMethodName
        )
    }

    /**
     * Thin wrapper so callers refresh the unidentified-events count by its icon name; it only
     * updates the stored preference.
     */
    fun updateUnidentifiedIcon() {
        updateUnidentifiedMenuCounter()
    }

    /**
     * Hides the malfunction item on MalfunctionLogActivity itself and elsewhere makes it open the
     * diagnostic malfunction bottom sheet; does nothing on LoginActivity.
     */
    private fun updateMalfunctionIcon() {
        if (appController.currentActivity !is LoginActivity) {
            appController.currentActivity?.runOnUiThread {
                val menu = appController.menu
                val item = menu?.findItem(R.id.dash_action_malfunction)
                if (appController.currentActivity is MalfunctionLogActivity) {
                    item?.isVisible = false
                } else {
                    item?.isVisible = true
                    // Replaces any listener set earlier on this item, including the shared one
                    // from onCreateOptionsMenu.
                    item?.setOnMenuItemClickListener {
                        val diagMalSheetFragment = DiagnosticMalfunctionSheetFragment()
                        diagMalSheetFragment.appController = appController
                        diagMalSheetFragment.show(
                            supportFragmentManager,
                            diagMalSheetFragment.tag
                        )

                        return@setOnMenuItemClickListener true
                    }
                }
            }
        }
    }

    /**
     * Always hides the notifications item; a null menu or a missing item is ignored.
     */
    fun updateNotificationIcon() {
        val menu = appController.menu
        val item = menu?.findItem(R.id.dash_notifications)
        item?.isVisible = false
    }

    /**
     * The help item is shown only when support details are stored and the screen is not
     * LogReportActivity; Login and InitialSplash are skipped.
     */
    private fun updateSupportIcon() {
        if (appController.currentActivity !is LoginActivity && appController.currentActivity !is InitialSplash) {
            appController.currentActivity?.runOnUiThread {
                val menu = appController.menu
                val item = menu?.findItem(R.id.dash_action_help)
                item?.isVisible =
                    (appController.currentActivity !is LogReportActivity) && (SupportDetailsHelper(
                        appController
                    ).supportDetails != null);
            }
        }
    }

    /**
     * Shows the help dialog when support details are stored; otherwise it requests them through
     * SupportDetailsApi, and the dialog is not shown in this call.
     */
    private fun openHelp() {
        val supportDetailHelper = SupportDetailsHelper(appController)
        val support = supportDetailHelper.supportDetails
        if (support != null) {
            HelpDialog(
                appController,
                support
            ).showDialog()
        } else {
            val supportDetailsApi = SupportDetailsApi(appController);
            val hasSupportInfo = supportDetailHelper.hasSupportInfo()
            // When some support info exists, the request is made with the stored version, and only
            // while AppController.GET_SUPPORT_DETAILS is true; otherwise nothing happens.
            if (hasSupportInfo) {
                if (AppController.GET_SUPPORT_DETAILS) {
                    supportDetailsApi.getSupportDetailsV11(true, supportDetailHelper.version)
                }
            } else {
                // With no support info at all, the request uses false and a fixed version string.
                supportDetailsApi.getSupportDetailsV11(false, "2212.220923")
            }
        }

    }

    /**
     * First step of hiding: it posts the flag-setting runnable 100 ms later, and that runnable
     * still checks for the keyboard before acting.
     */
    private fun hide() {
        mHideHandler.postDelayed(mHidePart2Runnable, 100)
    }

    /**
     * Removing the pending mHideRunnable first collapses bursts of calls into one hide. An
     * mHidePart2Runnable that is already posted is not cancelled.
     */
    private fun delayedHide() {
        mHideHandler.removeCallbacks(mHideRunnable)
        mHideHandler.postDelayed(mHideRunnable, 100)
    }

    /**
     * Fills the state spinner for the country selected at position. The country spinner is
     * expected to hold a placeholder at index 0, hence the position - 1 mapping.
     */
    fun loadStateList(
        countryList: ArrayList<StateHandler.Country>,
        position: Int,
        view: Spinner
    ) {
        val stackTrace = Thread.currentThread().stackTrace
        val currentMethodName = stackTrace[2].methodName
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_ENTER + className + " - " + currentMethodName
        )
        // position must be at least 1; position 0 gives index -1 and ArrayList.get throws
        // IndexOutOfBoundsException.
        val country = countryList.get(position - 1)
        val states = getStateArray(country)
        val adapter = ArrayAdapter<Any?>(this, android.R.layout.simple_spinner_item, states)
        adapter.setDropDownViewResource(R.layout.spinner_single_text2)
        view.adapter = adapter
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_EXIT + className + " - " + currentMethodName
        )
    }

    /**
     * Builds the spinner entries with a fixed prompt first. For example, a country with 3 states
     * yields a 4-element array: the prompt, followed by the three states in their stored order.
     */
    fun getStateArray(country: StateHandler.Country): Array<String?> {
        val stackTrace = Thread.currentThread().stackTrace
        val currentMethodName = stackTrace[2].methodName
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_ENTER + className + " - " + currentMethodName
        )
        // One extra slot is reserved for the prompt, so every state shifts up by one index.
        val result = arrayOfNulls<String>(country.states.size + 1)
        result[0] = "Select a State"
        for (i in country.states.indices) {
            result[i + 1] = country.states[i]
        }
        Log.i(
            Common.LOG_TAG,
            Constants.LOG_EXIT + className + " - " + currentMethodName
        )
        return result
    }

    /**
     * Logs the tap as an extra event with code 3 before anything else, even when connecting is
     * turned off in Configurations.
     */
    open fun connectToELD(view: View?) {
        appController.saveExtraEventLogs(
            3,
            getString(R.string.eld_connect_button_tapped)
        )

        var currentMethodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + currentMethodName)
        if (Configurations.connectToELD) {
            // On the dashboard the tapped button is hidden so it cannot be tapped again while the
            // connection is attempted.
            if (appController.currentActivity is DashboardActivity && view != null) {
                view.visibility = View.GONE
            }
            // Clears the OBD status text and then records a manual connect with status 1;
            // connectToELDOnLaunch uses the same status with a different message.
            appController.obdController?.updateStatus("")
            appController.updateSSIDStatus(1, "Manual connect")
        }
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + className + " - " + currentMethodName)
    }

    /**
     * Opens the device connection setup and passes the dashBoard enum name as the from extra, so
     * that screen knows it was reached from the dashboard.
     */
    fun navigateToDeviceConnection() {
        val intent = Intent(this, DeviceConnectionActivity::class.java)
        intent.putExtra("from", DeviceConnection.dashBoard.name)
        startActivity(intent)
    }

    /**
     * Moves a fragment between its normal container and the fullscreen_fragment layout. Entering
     * shows the layout, places the fragment there and slides the toolbar away; leaving hides the
     * layout, puts the fragment back into child under the fullscreenFrag tag and shows the
     * toolbar. Without the fullscreen layout on screen, nothing changes.
     */
    private fun toggleFullscreen(child: Int, contentFragment: Fragment?, bundle: Bundle? = null) {
        val layout = appController.currentActivity?.findViewById<ConstraintLayout>(R.id.fullscreen_fragment)
        if (layout != null) {
            if (contentFragment != null)
                // The fragment is removed and the pending transactions are executed synchronously
                // first, because a fragment that is still added cannot be moved into a different
                // container id.
                supportFragmentManager.beginTransaction().remove(contentFragment).commit()
            supportFragmentManager.executePendingTransactions()
            temporaryFullscreenParent = null
            // The parent container is recorded only on the leaving branch; entering leaves it
            // null.
            if (!temporaryFullscreen) {
                layout.visibility = View.VISIBLE
                temporaryFullscreenBundle = bundle
                if (contentFragment != null)
                    supportFragmentManager.beginTransaction()
                        .replace(layout.id, contentFragment).commit()
                hideToolBar()
            } else {
                temporaryFullscreenParent = child
                layout.visibility = View.GONE
                temporaryFullscreenBundle = bundle
                if (contentFragment != null)
                    supportFragmentManager.beginTransaction()
                        .replace(child, contentFragment, "fullscreenFrag").commit()
                showToolBar()
            }
            // The flag is flipped last, so each branch tests the state that was in effect before
            // this call.
            temporaryFullscreen = !temporaryFullscreen
        }
    }

    /**
     * Acts only when a fragment tagged fullscreenFrag exists, and hands it back to
     * toggleFullscreen with the recorded parent container, which must not be null.
     */
    private fun closeTempFullscreen() {
        val fragment = supportFragmentManager.findFragmentByTag("fullscreenFrag")
        if (fragment != null)
            toggleFullscreen(temporaryFullscreenParent!!, fragment)
    }

    /**
     * Slides the app bar up by its own bottom coordinate, which moves it fully off screen, with an
     * accelerating curve.
     */
    private fun hideToolBar() {
        val appBar = appController.currentActivity?.findViewById<AppBarLayout>(R.id.header)
        if (appBar != null) {
            appBar.animate()
                .translationY(-appBar.bottom.toFloat()).interpolator = AccelerateInterpolator()
            appBar.animate().start()
        }
    }

    /**
     * Returns the app bar to its resting position with a decelerating curve; this undoes
     * hideToolBar.
     */
    private fun showToolBar() {
        val appBar = appController.currentActivity?.findViewById<AppBarLayout>(R.id.header)
        if (appBar != null) {
            appBar.animate().translationY(0f).interpolator = DecelerateInterpolator()
            appBar.animate().start()
        }
    }

    /**
     * Sets the icon and starts it when it is an animated vector. A null drawable passes the check,
     * but the safe call then does nothing. The hide followed by show plays the button's hide and
     * show transition with the new icon.
     */
    fun updateFABIcon(fab: FloatingActionButton?, drawable: Drawable?) {
        fab?.setImageDrawable(drawable)
        if (drawable == null || drawable is AnimatedVectorDrawableCompat) {
            (drawable as AnimatedVectorDrawableCompat?)?.start()
        }
        fab?.hide()
        fab?.show()
    }

    /**
     * Loads the drawable as an animated vector when animate is true, otherwise as a themed static
     * drawable, then delegates to the overload above.
     */
    fun updateFABIcon(context: Context, fab: FloatingActionButton?, drawableId: Int, animate: Boolean) {
        val drawableObject =
            if (animate) AnimatedVectorDrawableCompat.create(context, drawableId) else ResourcesCompat.getDrawable(
                resources,
                drawableId,
                context.theme
            )
        updateFABIcon(fab, drawableObject)
    }

    /**
     * Runs on the UI thread because it touches views. Each call with the IS_FROM_LOGIN preference
     * set also sets up the engine event timer with 500 ms.
     */
    open fun updateSpeed() {
        runOnUiThread {
            if (appController.prefManager.get("IS_FROM_LOGIN",false)) {
                appController.setupEngineEventTimer(500L)
            }
            var speedBubble =
                appController.currentActivity.findViewById<TextView>(R.id.speed_bubble)
            if (speedBubble != null) {
                if (Configurations.SHOW_SPEED_BUBBLE) {
                    // A missing OBD controller shows 0, and negative readings are clamped to 0.
                    var speed = appController.obdController?.getSpeed() ?: 0.0;
                    if (speed < 0) speed = 0.0;
                    // In imperial mode the value goes through kphToMph; toInt then truncates, so
                    // 62.9 is shown as 62.
                    if (Configurations.MEASURE_TYPE == "imperial") {
                        speed = Calculation.kphToMph(speed);
                    }
                    speedBubble.visibility = View.VISIBLE;
                    speedBubble.text = speed.toInt().toString()
                } else {
                    speedBubble.visibility = View.GONE;
                }
            }
        }
    }

    /**
     * Open so subclasses can supply a different BleProfileService; by default this returns
     * TrackerService.
     */
    open fun getServiceClass(): Class<out BleProfileService> {
        return TrackerService::class.java
    }

    /**
     * Open in the same way for the IOSIX service class; by default this returns
     * IOSIXTrackerService.
     */
    open fun getIOSIXServiceClass(): Class<out Service> {
        return IOSIXTrackerService::class.java
    }

    /**
     * color is a color resource id that is resolved here; MULTIPLY scales the icon's existing
     * pixels by that color rather than replacing them.
     */
    fun  setMenuIconTint(item: MenuItem, color: Int) {
        val icon = item.icon
        icon?.setColorFilter(
            ContextCompat.getColor(this@BaseFullActivity,color),
            android.graphics.PorterDuff.Mode.MULTIPLY
        )
    }


    /**
     * Clears CONNECT_TO_ELD_ON_LAUNCH so the automatic connect is triggered only once until that
     * flag is set again, then records the launch connect with status 1.
     */
    protected fun connectToELDOnLaunch() {
        val currentMethodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(
            Constants.LOG_TAG,
            Constants.LOG_ENTER + " " + className + " - " + currentMethodName
        )


        Configurations.CONNECT_TO_ELD_ON_LAUNCH = false
        appController.updateSSIDStatus(1, "Auto connect on Launch")
        Log.i(
            Constants.LOG_TAG,
            Constants.LOG_EXIT + " " + className + " - " + currentMethodName
        )
    }

    /**
     * Callers must pass both values non-null; the !! operators throw otherwise. The dialog is
     * built and shown on the UI thread.
     */
    override fun violationPopUp(timeLeft: AppController.ProactiveViolationType?, timeUntilBreak: AppController.ViolationType?) {
        runOnUiThread {
            ViolationAlertDialog(appController, timeLeft!!, timeUntilBreak!!).showDialog(this)
        }
    }

    /**
     * Called with the latest pending-sync count. The badge is redrawn only for counts above zero,
     * while an open sync dialog receives every count, including zero.
     */
    override fun pendingCount(countPendingArg: Int) {
        runOnUiThread {
            if (countPendingArg > 0) {
                createSyncBadge(countPendingArg)
            }
            synchEventDialog?.updateProgress(countPendingArg)
        }
    }

    /**
     * Exposed as static so activities outside this hierarchy can apply the same theme to both the
     * application and themselves before their views are created.
     */
    companion object {
        @JvmStatic
        fun applyTheme(appController: AppController, activity: AppCompatActivity) {
            try {
                // Without a saved theme preference, the themes from the manifest stay in place.
                if (appController.prefManager.has("theme")) {
                    // The stored value must be the exact name of a Themes constant; values not
                    // listed fall into the empty else branch.
                    when (SettingsActivity.Themes.valueOf(
                        appController.prefManager.get(
                            "theme",
                            null
                        )
                    )){
                        SettingsActivity.Themes.NAVY_BLUE -> {
                            appController.setTheme(R.style.AppTheme)
                            activity.setTheme(R.style.AppTheme_NoActionBar)
                        }
                        SettingsActivity.Themes.LIGHT ->  {
                            appController.setTheme(R.style.AppThemeLight)
                            activity.setTheme(R.style.AppThemeLight_NoActionBar)
                        }
                        SettingsActivity.Themes.DARK -> {
                            appController.setTheme(R.style.AppThemeDark)
                            activity.setTheme(R.style.AppThemeDark_NoActionBar)
                        }
                        else -> {}
                    }
                }
            } catch (e: IllegalArgumentException) {
                // An unknown stored name makes valueOf throw IllegalArgumentException; the
                // preference is then removed so later launches use the default theme.
                appController.prefManager.remove("theme")
            }
        }
    }

    /**
     * Held so that onCreateOptionsMenu can create the dialog and the callbacks can use it later.
     */
    private var refreshandSyncDialog: RefreshandSyncDialog? = null
    /**
     * Created in onSyncClick and fed by pendingCount while a sync runs.
     */
    private var synchEventDialog: SynchEventDialog? = null


    /**
     * Passes the context returned by the locale helper's onAttach to the superclass, so the
     * activity's resources come from that context.
     */
    override fun attachBaseContext(newBase: Context) {
        val helper = DefaultLocaleHelper.getInstance(newBase)
        super.attachBaseContext(helper.onAttach())
    }

    /**
     * Refreshes data only when the network is available, showing the dashboard progress bar until
     * refreshData calls back; without a network it only shows a long toast.
     */
    override fun onRefreshClick() {
        var currentMethodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + currentMethodName)
        if(appController.isNetworkAvailable){
            runOnUiThread{
                val prgBarDashboard = findViewById<RelativeLayout>(R.id.prg_bar_dashboard)
                prgBarDashboard.setVisibility(View.VISIBLE)

                // The completion lambda hides the same progress bar view captured above;
                // exceptions from hiding it or showing the toast are logged and not rethrown.
                val dataRefreshManager = DataRefreshManager(appController)
                dataRefreshManager.refreshData {
                    try{
                        prgBarDashboard.setVisibility(View.GONE)
                        Toast.makeText(applicationContext, "Data Refreshed Successfully!", Toast.LENGTH_SHORT).show()
                    }catch (e: Exception){
                        Log.d("Exception", "onRefreshClick: $e")
                    }
                }


            }

        }else{
            try{
                Toast.makeText(applicationContext, "Internet not available. Check your internet connection and try again.", Toast.LENGTH_LONG).show()
            }catch (e: Exception){
                Log.d("Exception", "onRefreshClick: $e")
            }

        }
    }

    /**
     * Counts unidentified records whose user ends with D0 and whose eventType is between 1 and 7
     * inclusive, and stores that count as a string preference. Users are added once per matching
     * record, so the same user with two matching events counts twice.
     */
    fun updateUnidentifiedMenuCounter() {
        eventList = ArrayList<EventLogs>()
        eventListwithDO = java.util.ArrayList<String>()
        unidentifiedHandler = UnidentifiedHandler(appController);
        eventList =
            unidentifiedHandler!!.recordsForUI;
        for (eventLog in eventList) {
            // For example, records (xD0, type 1), (xD0, type 9) and (abc, type 3) leave one entry,
            // so the stored value becomes 1.
            if (eventLog.user.endsWith("D0") && eventLog.eventType >= 1 && eventLog.eventType <= 7) {
                eventListwithDO.add(eventLog.user)
            }
        }
        appController.prefManager.update("UnidentifiedCount",eventListwithDO.size.toString())
    }

    /**
     * Starts a sync only when the network is available; otherwise a long no-network toast is shown
     * on the UI thread.
     */
    override fun onSyncClick() {
        if(appController.isNetworkAvailable){

            // The pending count is captured before the sync starts, so the dialog opens with the
            // starting total and then follows pendingCount updates.
            val updatedPendingEvent: Int = AppController.countPending

            appController.initiateSyncProcess()
            // The dialog is shown on AppController's current activity, which is not necessarily
            // this instance.
            synchEventDialog = SynchEventDialog(appController, updatedPendingEvent)
            synchEventDialog?.showDialog(appController.currentActivity)


        }else{
            runOnUiThread {
                Toast.makeText(
                    appController.applicationContext,
                    R.string.no_network,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }




}
