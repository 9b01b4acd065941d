package com.zenvirio.trucktax.eld;

import androidx.hilt.work.HiltWorkerFactory;

import com.zenvirio.trucktax.eld.common.PrefManager;
import com.zenvirio.trucktax.eld.plus.modules.debug.repository.DebugDataRepository;
import com.zenvirio.trucktax.eld.plus.modules.extraevents.repository.DriverDataRepository;
import com.zenvirio.trucktax.eld.plus.modules.extraevents.repository.FuelDataRepository;
import com.zenvirio.trucktax.eld.plus.modules.proactive.repository.ProActiveRepository;

import javax.inject.Inject;

/**
 * The app's Application: builds its parts at start and hands them to the screens, services and
 * counters.
 */
public class AppController extends Hilt_AppController implements androidx.work.Configuration.Provider {
    public static long userId;
    public static int companyId;

    @Inject
    HiltWorkerFactory workerFactory;
    @Inject
    FuelDataRepository fuelDataRepository;
    @Inject
    DriverDataRepository driverDataRepository;
    @Inject
    DebugDataRepository debugDataRepository;
    @Inject
    ProActiveRepository proActiveRepository;

    private PrefManager prefManager;

    @Override
    public void onCreate() {
        super.onCreate();
        prefManager = new PrefManager(this);
        userId = prefManager.getUserId();
        companyId = (int) prefManager.getCompanyId();
        // A driver still logged in (users table) gets back the details his log in stored there.
        org.json.JSONObject user = new com.zenvirio.trucktax.eld.dbHelper.UserDbHelper(this).getLoginUser();
        if (user != null) {
            try {
                driverDetails = new org.json.JSONObject(user.optString("details", "{}")).put("loginId", user.optString("loginId"));
            } catch (org.json.JSONException e) {
                com.zenvirio.trucktax.eld.common.ErrorLog.mErrorLog(e);
            }
        }
        // Push messages (default FirebaseApp from the app's resource values) and analytics, which
        // also report the ELD's link events.
        com.google.firebase.FirebaseApp.initializeApp(this);
        com.zenvirio.trucktax.eld.mixpanel.MixpanelEvents.initAPIObj(this);
        initDevice();
        // The last run's app-close entry (kept alive by ApplicationCounter) now waits for upload.
        new com.zenvirio.trucktax.eld.dbHelper.AuditDbHandler(this).auditEntry("closeApp", true);
        // The duty status the driver was in when the app last ran (codes 1 to 4 are flags 0 to 3).
        com.zenvirio.trucktax.eld.common.listener.DosTouchListener.dutyStatusFlag = new com.zenvirio.trucktax.eld.dbHelper.EventDbHandler(this).getLastDutyStatus()[0] - 1;
        watchNetwork();
    }

    public PrefManager getPrefManager() {
        return prefManager;
    }

    /** WorkManager builds the app's workers through Hilt's factory, with their injected parts. */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().setWorkerFactory(workerFactory).build();
    }

    /** Sends a Volley request through the app's one queue, tagged so it can be cancelled. */
    public <T> void addToRequestQueue(com.android.volley.Request<T> request, String tag) {
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this, new com.android.volley.toolbox.HurlStack());
        }
        request.setTag(tag);
        requestQueue.add(request);
    }

    private com.android.volley.RequestQueue requestQueue;

    /** Stores debug lines in the Room debug table (DebugApi uploads them). */
    public void addDebugData(java.util.ArrayList<String> debugData, String syncStatus) {
        debugDataRepository.addDebugData(debugData, syncStatus);
    }

    private final Runnable engineEventCheck = () -> {
        prefManager.update(PrefManager.IS_FROM_LOGIN, false);
        getStEventDutyStatusEds().checkEngineUpOrShutDownEntry();
    };

    /** (Re)starts the check for an engine power-up or shut-down entry after a login, in delay ms. */
    public void setupEngineEventTimer(long delay) {
        getHandler().removeCallbacks(engineEventCheck);
        getHandler().postDelayed(engineEventCheck, delay);
    }

    /** Starts the app anew from its launcher screen. */
    public void restart() {
        resetVC();
        android.content.Intent intent = new android.content.Intent(this, com.zenvirio.trucktax.eld.activity.InitialSplash.class);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private int carrierEditedLogCount;

    /** Number of days with carrier edits waiting for the driver's review. */
    public void setCarrierEditedLog(int count) {
        carrierEditedLogCount = count;
    }

    public int getCarrierEditedLog() {
        return carrierEditedLogCount;
    }

    /** Bluetooth is going off while an ELD may be linked: the link's loss is logged as an event. */
    public void setRemainingDisconnectionEntry(String comment) {
        if (getObdController() != null && getObdController().getConnected()) {
            org.json.JSONObject readings = new org.json.JSONObject();
            try {
                readings.put("eventComments", comment);
            } catch (org.json.JSONException e) {
                com.zenvirio.trucktax.eld.common.ErrorLog.mErrorLog(e);
            }
            getStEventDutyStatusEds().setOtherReadings(readings, com.zenvirio.trucktax.eld.bean.enums.EventType.DeviceDisconnectedAutomatic);
            getStEventDutyStatusEds().initEventEds();
        }
    }

    // ---- start and screens ----

    /** Pending events still to upload (shown as the sync badge). */
    public static int countPending = 0;
    /** Whether the help item may fetch the support details from the server. */
    public static boolean GET_SUPPORT_DETAILS = true;
    /** Status code of the last failed server answer ("400"), or "". */
    public static String status = "";
    /** The app runs as an ELD (automatic events from the vehicle's motion). */
    public static boolean IS_ELD = true;

    private com.zenvirio.trucktax.eld.common.Common.Helper common;
    private com.zenvirio.trucktax.eld.activity.BaseFullActivity currentActivity;
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    private boolean currentActivityRunning;
    private android.view.Menu menu;
    private org.json.JSONObject driverDetails;
    private String vin = "";

    public synchronized com.zenvirio.trucktax.eld.common.Common.Helper getCommon() {
        if (common == null) {
            common = new com.zenvirio.trucktax.eld.common.Common.Helper(this, true);
        }
        return common;
    }

    /** The screen in front, set by BaseFullActivity.setCurrentActivity. */
    public com.zenvirio.trucktax.eld.activity.BaseFullActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(com.zenvirio.trucktax.eld.activity.BaseFullActivity activity) {
        currentActivity = activity;
    }

    /** Handler of the main thread. */
    public android.os.Handler getHandler() {
        return handler;
    }

    /** True between the current screen's onResume and onPause. */
    public boolean isCurrentActivityRunning() {
        return currentActivityRunning;
    }

    public void setCurrentActivityRunning(boolean running) {
        currentActivityRunning = running;
    }

    /** The toolbar menu of the current screen. */
    public android.view.Menu getMenu() {
        return menu;
    }

    public void setMenu(android.view.Menu menu) {
        this.menu = menu;
    }

    /** The logged-in driver (login answer), or null before login. */
    public org.json.JSONObject getDriverDetails() {
        return driverDetails;
    }

    public void setDriverDetails(org.json.JSONObject driverDetails) {
        this.driverDetails = driverDetails;
    }

    /** VIN typed on the login screen (test builds). */
    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }

    private com.zenvirio.trucktax.eld.common.counters.ApplicationCounter applicationCounter;
    private com.zenvirio.trucktax.eld.common.counters.ObdConnectCounter obdConnectCounter;
    private long lastUserInteraction = System.currentTimeMillis();

    /** The one-second monitor of the logged-in driver (started by BaseFullActivity.setCurrentActivity). */
    public synchronized com.zenvirio.trucktax.eld.common.counters.ApplicationCounter getApplicationCounter() {
        if (applicationCounter == null) {
            applicationCounter = new com.zenvirio.trucktax.eld.common.counters.ApplicationCounter(this);
        }
        return applicationCounter;
    }

    /** The idle/ODND countdowns while an ELD is connected, bound to the current screen. */
    public synchronized com.zenvirio.trucktax.eld.common.counters.ObdConnectCounter getObdConnectCounter() {
        if (obdConnectCounter == null && currentActivity != null) {
            obdConnectCounter = new com.zenvirio.trucktax.eld.common.counters.ObdConnectCounter(currentActivity);
        }
        return obdConnectCounter;
    }

    /** Set by ApplicationCounter while an engine power-up/shut-down entry is being written. */
    public boolean lockPowerUpShutdownCheck = false;
    private com.zenvirio.trucktax.eld.common.GPSTrackingHelper gpsTrackingHelper;

    public synchronized com.zenvirio.trucktax.eld.common.GPSTrackingHelper getGpsTrackingHelper() {
        if (gpsTrackingHelper == null) {
            gpsTrackingHelper = new com.zenvirio.trucktax.eld.common.GPSTrackingHelper(this);
        }
        return gpsTrackingHelper;
    }

    /** Called when a GPS log round is complete; logs how many breadcrumbs are kept. */
    public void checkNextGPSLog() {
        android.util.Log.d(com.zenvirio.trucktax.eld.common.Constants.LOG_TAG,
                "GPS breadcrumbs kept: " + getGpsTrackingHelper().getTrackingList().size());
    }

    /** Records a touch on the current screen (screen-saver mode counts inactivity from it). */
    public void resetInactivityTimer() {
        lastUserInteraction = System.currentTimeMillis();
    }

    public long getLastUserInteraction() {
        return lastUserInteraction;
    }

    @SuppressWarnings("deprecation")
    public boolean isNetworkAvailable() {
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ---- device ----

    /** VIN of the vehicle the ELD reports, taken from its live data. */
    public static String vehicleVIN = "";

    private com.zenvirio.trucktax.eld.obd.OBDController obdController;
    /** Link state: 0 not connected, 1 connect requested, 2 connecting, 3 connected, 5 scan failed, 7 retry countdown, 15 flash over. */
    private int ssidStatus = 0;

    /** Opens the ELD database and the fault-code store and builds the ELD controller (from onCreate). */
    private void initDevice() {
        com.cybenia.config.FlowManager.init(this);
        com.zenvirio.trucktax.eld.common.DTCManager.INSTANCE.init(this);
        obdController = new com.zenvirio.trucktax.eld.obd.OBDController(this);
    }

    public com.zenvirio.trucktax.eld.obd.OBDController getObdController() {
        return obdController;
    }

    public int getSsidStatus() {
        return ssidStatus;
    }

    public void updateSSIDStatus(int status) {
        updateSSIDStatus(status, "");
    }

    /** Records the link state; 1 (connect requested) and 15 (firmware flash over) start a scan for the ELD. */
    public void updateSSIDStatus(int status, String reason) {
        ssidStatus = status;
        android.util.Log.d("AppController", "SSID status " + status + " " + reason);
        if ((status == 1 || status == 15) && obdController != null) {
            obdController.initializeScan();
        }
    }

    public FuelDataRepository getFuelDataRepository() {
        return fuelDataRepository;
    }

    public DriverDataRepository getDriverDataRepository() {
        return driverDataRepository;
    }

    // ---- hours of service ----

    /** The hours-of-service limits the violation engine reports against. */
    public enum ViolationType { cycle, dayDrive, dayDuty, timeUntilBreak }

    /** How close a limit is when the proactive warning is shown. */
    public enum ProactiveViolationType { twoHourViolation, oneHourViolation, halfHourViolation, fiveMinuteViolation }

    private com.zenvirio.trucktax.eld.bean.StEventDutyStatusEds stEventDutyStatusEds;
    private com.zenvirio.trucktax.violation.ViolationController vc;
    private com.zenvirio.trucktax.eld.db.loadSheet.handler.LoadSheetHandler loadSheetHandler;

    /** The event recorder every part of the app logs ELD events through. */
    public synchronized com.zenvirio.trucktax.eld.bean.StEventDutyStatusEds getStEventDutyStatusEds() {
        if (stEventDutyStatusEds == null) {
            stEventDutyStatusEds = new com.zenvirio.trucktax.eld.bean.StEventDutyStatusEds(this);
        }
        return stEventDutyStatusEds;
    }

    /** The violation engine over the driver's duty statuses, built from the stored events on first use. */
    public synchronized com.zenvirio.trucktax.violation.ViolationController getVc() {
        if (vc == null) {
            vc = new com.zenvirio.trucktax.violation.ViolationController(this);
            vc.updateLogSet(-1L, null);
        }
        return vc;
    }

    /** Drops the violation engine's state and rebuilds it from the stored events. */
    public synchronized void resetVC() {
        vc = null;
        getVc();
    }

    /**
     * Reloads the duty statuses and recalculates: date -1 for the driver's recent days, or one day
     * (its start) with logSet, the day before's last event as fields joined by '`'.
     */
    public void updateLogSetForViolation(long date, String logSet) {
        getVc().updateLogSet(date, logSet);
    }

    /** Logs an extra event (code, text) of the app, e.g. Bluetooth or ELD button events. */
    public void saveExtraEventLogs(int code, String text) {
        try {
            org.json.JSONObject readings = new org.json.JSONObject();
            readings.put("eventCode", code);
            readings.put("eventComments", text);
            getStEventDutyStatusEds().setOtherReadings(readings, com.zenvirio.trucktax.eld.bean.enums.EventType.Extra);
            getStEventDutyStatusEds().initEventEds();
        } catch (org.json.JSONException e) {
            android.util.Log.e("TruckTaxEld", "saveExtraEventLogs", e);
        }
    }

    public synchronized com.zenvirio.trucktax.eld.db.loadSheet.handler.LoadSheetHandler getLoadSheetHandler() {
        if (loadSheetHandler == null) {
            loadSheetHandler = new com.zenvirio.trucktax.eld.db.loadSheet.handler.LoadSheetHandler(this);
        }
        return loadSheetHandler;
    }

    // ---- sync ----

    /** Holds the subscriptions of the v11 calls (appController.repository). */
    public final io.reactivex.rxjava3.disposables.CompositeDisposable compositeDisposable =
            new io.reactivex.rxjava3.disposables.CompositeDisposable();

    /** The v11 calls, built once. */
    public final com.zenvirio.trucktax.eld.plus.legacyApi.Repository repository =
            new com.zenvirio.trucktax.eld.plus.legacyApi.Repository(com.zenvirio.trucktax.eld.plus.legacyApi.ApiService.Factory.create(this));

    private com.zenvirio.trucktax.eld.db.eld.handler.UnidentifiedRawDataHandler unidentifiedRawDataHandler;

    /** The queue of raw unidentified-driving records to upload. */
    public synchronized com.zenvirio.trucktax.eld.db.eld.handler.UnidentifiedRawDataHandler getUnidentifiedRawDataHandler() {
        if (unidentifiedRawDataHandler == null) {
            unidentifiedRawDataHandler = new com.zenvirio.trucktax.eld.db.eld.handler.UnidentifiedRawDataHandler(this);
        }
        return unidentifiedRawDataHandler;
    }

    // The upload queues: each service sends one stored row per round trip and, from its reply,
    // asks here for the next one. A queue starts when its state in Common lets it (not paused,
    // no send in flight) and a row waits; the state is "false" until the reply.

    private static boolean mayStart(String state) {
        return !state.startsWith("mPause") && !"false".equals(state);
    }

    /** Sends the next raw unidentified-driving record, if one waits. */
    public void pushNextUnidentifiedRawData() {
        if (mayStart(com.zenvirio.trucktax.eld.common.Common.pushUnidentifiedRawData)
                && getUnidentifiedRawDataHandler().getRawDataRemainingSyncCount() > 0 && isNetworkAvailable()) {
            com.zenvirio.trucktax.eld.common.Common.pushUnidentifiedRawData = "false";
            new com.zenvirio.trucktax.eld.service.UnidentifiedRawDataApi(this).sendUnidentifiedRawData();
        }
    }

    private final com.zenvirio.trucktax.eld.service.AppControllerApi appControllerApi = new com.zenvirio.trucktax.eld.service.AppControllerApi();

    public com.zenvirio.trucktax.eld.service.AppControllerApi getAppControllerApi() {
        return appControllerApi;
    }

    /** Sends the next deferred request of the other-API queue, if one waits. */
    public void pushNextOtherAPI() {
        if (mayStart(com.zenvirio.trucktax.eld.common.Common.pushOtherApi)
                && new com.zenvirio.trucktax.eld.dbHelper.OtherAPIDbHelper(this).getOtherAPIData() != null && isNetworkAvailable()) {
            com.zenvirio.trucktax.eld.common.Common.pushOtherApi = "false";
            new com.zenvirio.trucktax.eld.service.OtherAPIService(this).sendLogV11();
        }
    }

    /** Sends the next login/logout/app-close entry of the logged-in driver, if one waits. */
    public void pushNextAuditLog() {
        if (mayStart(com.zenvirio.trucktax.eld.common.Common.pushAuditLog) && getDriverDetails() != null
                && new com.zenvirio.trucktax.eld.dbHelper.AuditDbHandler(this).getRemainingSyncCount() > 0 && isNetworkAvailable()) {
            com.zenvirio.trucktax.eld.common.Common.pushAuditLog = "false";
            new com.zenvirio.trucktax.eld.service.AuditApi(this).sendLog();
        }
    }

    public boolean isNextDebugDataAvailable() {
        return debugDataRepository.getRemainingSyncCount((int) userId) > 0;
    }

    public void pushNextDebugData() {
        if (mayStart(com.zenvirio.trucktax.eld.common.Common.pushDebugDataLog) && isNextDebugDataAvailable() && isNetworkAvailable()) {
            com.zenvirio.trucktax.eld.common.Common.pushDebugDataLog = "false";
            com.zenvirio.trucktax.eld.common.Common.pushedDebugDataLogTime = System.currentTimeMillis();
            new com.zenvirio.trucktax.eld.service.DebugApi(this).sendLog(debugDataRepository);
        }
    }

    public boolean isNextDeleteDataAvailable() {
        return new com.zenvirio.trucktax.eld.dbHelper.DeleteDbHelper(this).getDeleteData() != null;
    }

    public void pushNextDeleteData() {
        if (mayStart(com.zenvirio.trucktax.eld.common.Common.pushDeleteData) && isNextDeleteDataAvailable() && isNetworkAvailable()) {
            com.zenvirio.trucktax.eld.common.Common.pushDeleteData = "false";
            com.zenvirio.trucktax.eld.common.Common.pushedDeleteDataTime = System.currentTimeMillis();
            new com.zenvirio.trucktax.eld.service.PushDeleteDataApi(this).sendLog();
        }
    }

    public boolean isNextEditedEventLogAvailable() {
        return new com.zenvirio.trucktax.eld.dbHelper.EventDbHandler(this).getEditHistoryRemainingSyncCount() > 0;
    }

    /** Sends the next edit of the duty statuses: v11 path, or the old v7 path like the event logs. */
    public void pushNextEditedEventLog() {
        if (mayStart(com.zenvirio.trucktax.eld.common.Common.pushEditedEventLog) && isNextEditedEventLogAvailable() && isNetworkAvailable()) {
            com.zenvirio.trucktax.eld.common.Common.pushEditedEventLog = "false";
            com.zenvirio.trucktax.eld.common.Common.pushedEditedEventLogTime = System.currentTimeMillis();
            com.zenvirio.trucktax.eld.service.PushEditEventLogHistoryApi api = new com.zenvirio.trucktax.eld.service.PushEditEventLogHistoryApi(this);
            if (prefManager.get(PrefManager.ENABLE_OLD_VERSION_SAVE_EVENT_LOG, false)) {
                api.sendLog();
            } else {
                api.sendLogV11();
            }
        }
    }

    public void checkNextFleetLog() {
        if (mayStart(com.zenvirio.trucktax.eld.common.Common.pushFleetData)
                && new com.zenvirio.trucktax.eld.db.loadSheet.handler.FleetHandler(this).getFleetDataForSync() != null && isNetworkAvailable()) {
            com.zenvirio.trucktax.eld.common.Common.pushFleetData = "false";
            new com.zenvirio.trucktax.eld.service.PushFleetDataApi(this).sendLog();
        }
    }

    private com.zenvirio.trucktax.eld.service.PushEventLogApi pushEventLogApi;

    /** The uploads of new and edited event logs (and the 14-day pull), built once. */
    public synchronized com.zenvirio.trucktax.eld.service.PushEventLogApi getPushEventLogApi() {
        if (pushEventLogApi == null) {
            pushEventLogApi = new com.zenvirio.trucktax.eld.service.PushEventLogApi(this);
        }
        return pushEventLogApi;
    }

    /** Sends the next stored event log (called when an event is stored). */
    public void pushNextEventLog() {
        getPushEventLogApi().pushNextEventLog();
    }

    public void pushNextUpdateEventLog() {
        getPushEventLogApi().pushNextUpdateEventLog();
    }

    /** An upload finished: the pending count is read again and the current screen shows it. */
    public void updateDataSyncCallBacks(com.zenvirio.trucktax.eld.common.listener.DataSyncTypes type) {
        countPending = (int) new com.zenvirio.trucktax.eld.dbHelper.PushLogDbHelper(this).getRemainingSyncCount();
        if (currentActivity != null) {
            currentActivity.runOnUiThread(() -> currentActivity.pendingCount(countPending));
        }
    }

    /** Starts every upload queue that has rows waiting (the toolbar's sync item, the network's return). */
    public void initiateSyncProcess() {
        pushNextEventLog();
        pushNextUpdateEventLog();
        pushNextEditedEventLog();
        pushNextOtherAPI();
        pushNextDebugData();
        pushNextAuditLog();
        checkNextFleetLog();
        pushNextDeleteData();
        pushNextUnidentifiedRawData();
    }

    /** When the network comes back, the queues start again. */
    private void watchNetwork() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (manager != null) {
            manager.registerDefaultNetworkCallback(new android.net.ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(android.net.Network network) {
                    handler.post(AppController.this::initiateSyncProcess);
                }
            });
        }
    }
}
