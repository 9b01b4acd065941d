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
        initDevice();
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

    public synchronized com.zenvirio.trucktax.eld.common.GPSTrackingHelper getGpSTrackingHelper() {
        if (gpsTrackingHelper == null) {
            gpsTrackingHelper = new com.zenvirio.trucktax.eld.common.GPSTrackingHelper(this);
        }
        return gpsTrackingHelper;
    }

    /** Called when a GPS log round is complete; logs how many breadcrumbs are kept. */
    public void checkNextGPSLog() {
        android.util.Log.d(com.zenvirio.trucktax.eld.common.Constants.LOG_TAG,
                "GPS breadcrumbs kept: " + getGpSTrackingHelper().getTrackingList().size());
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
        // The ELD's link events (connected, disconnected) are reported through the analytics object.
        com.zenvirio.trucktax.eld.mixpanel.MixpanelEvents.initAPIObj(this);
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

    /** Sends the next raw unidentified-driving record, if one waits. */
    public void pushNextUnidentifiedRawData() {
        if (getUnidentifiedRawDataHandler().getRawDataRemainingSyncCount() > 0) {
            new com.zenvirio.trucktax.eld.service.UnidentifiedRawDataApi(this).sendUnidentifiedRawData();
        }
    }

    private final com.zenvirio.trucktax.eld.service.AppControllerApi appControllerApi = new com.zenvirio.trucktax.eld.service.AppControllerApi();

    public com.zenvirio.trucktax.eld.service.AppControllerApi getAppControllerApi() {
        return appControllerApi;
    }

    /** Sends the next deferred request of the other-API queue, if one waits. */
    public void pushNextOtherAPI() {
        if (new com.zenvirio.trucktax.eld.dbHelper.OtherAPIDbHelper(this).getOtherAPIData() != null && isNetworkAvailable()) {
            new com.zenvirio.trucktax.eld.service.OtherAPIService(this).sendLogV11();
        }
    }

    // The upload queues: each service sends one stored row per round trip and, from its reply,
    // asks here for the next one.

    public void pushNextAuditLog() {
        if (new com.zenvirio.trucktax.eld.dbHelper.AuditDbHandler(this).getRemainingSyncCount() > 0 && isNetworkAvailable()) {
            new com.zenvirio.trucktax.eld.service.AuditApi(this).sendLog();
        }
    }

    public boolean isNextDebugDataAvailable() {
        return debugDataRepository.getRemainingSyncCount((int) userId) > 0;
    }

    public void pushNextDebugData() {
        if (isNextDebugDataAvailable() && isNetworkAvailable()) {
            new com.zenvirio.trucktax.eld.service.DebugApi(this).sendLog(debugDataRepository);
        }
    }

    public boolean isNextDeleteDataAvailable() {
        return new com.zenvirio.trucktax.eld.dbHelper.DeleteDbHelper(this).getDeleteData() != null;
    }

    public void pushNextDeleteData() {
        if (isNextDeleteDataAvailable() && isNetworkAvailable()) {
            new com.zenvirio.trucktax.eld.service.PushDeleteDataApi(this).sendLog();
        }
    }

    public boolean isNextEditedEventLogAvailable() {
        return new com.zenvirio.trucktax.eld.dbHelper.EventDbHandler(this).getEditHistoryLogDataV11() != null;
    }

    public void pushNextEditedEventLog() {
        if (isNextEditedEventLogAvailable() && isNetworkAvailable()) {
            new com.zenvirio.trucktax.eld.service.PushEditEventLogHistoryApi(this).sendLog();
        }
    }

    public void checkNextFleetLog() {
        if (new com.zenvirio.trucktax.eld.db.loadSheet.handler.FleetHandler(this).getFleetDataForSync() != null && isNetworkAvailable()) {
            new com.zenvirio.trucktax.eld.service.PushFleetDataApi(this).sendLog();
        }
    }

    /** An upload finished: the pending count is read again and the current screen shows it. */
    public void updateDataSyncCallBacks(com.zenvirio.trucktax.eld.common.listener.DataSyncTypes type) {
        countPending = (int) new com.zenvirio.trucktax.eld.dbHelper.PushLogDbHelper(this).getRemainingSyncCount();
        if (currentActivity != null) {
            currentActivity.runOnUiThread(() -> currentActivity.pendingCount(countPending));
        }
    }

    /** Starts sending what waits in the upload queues (the toolbar's sync item). */
    public void initiateSyncProcess() {
        com.zenvirio.trucktax.eld.service.PushEventLogApi pushEventLogApi = new com.zenvirio.trucktax.eld.service.PushEventLogApi(this);
        pushEventLogApi.pushNextEventLog();
        pushEventLogApi.pushNextUpdateEventLog();
    }
}
