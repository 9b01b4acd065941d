/*
 * Runs the app's recurring background work on fixed schedules: a one-second loop, a separate
 * one-second intermediate-log loop, an hourly intermediate scheduler and a one-minute violation
 * timer. The main loop does several jobs each tick. It moves long-pending sync states held in
 * Common statics on to a final state. It mirrors OBD odometer, hours, speed and position into
 * per-driver preferences. It turns speed and engine-state changes into automatic duty and power
 * events, watches for country changes and distance from the driver's base, and saves GPS tracking
 * points. The intermediate loop derives the seconds driven since the later of the last
 * intermediate status and the last connection, and writes an intermediate log once that reaches
 * the configured interval. Several statics are shared with ObdConnectCounter and DosTouchListener,
 * and both loop schedulers are created only while their field is null. The stop methods shut a
 * scheduler down and null its field so it can be started again.
 */
package com.zenvirio.trucktax.eld.common.counters;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.database.Cursor;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvirio.trucktax.eld.common.dialog.AppControllerDialog;
import com.zenvirio.trucktax.violation.ViolationController;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.activity.SettingsActivity;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.common.Calculation;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.CommonKt;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.Constants;
import com.zenvirio.trucktax.eld.common.DiagnosticEvents;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.common.FusedLatLongConnect;
import com.zenvirio.trucktax.eld.common.PrefManager;
import com.zenvirio.trucktax.eld.common.dialog.ObdDialog;
import com.zenvirio.trucktax.eld.common.listener.DosTouchListener;
import com.zenvirio.trucktax.eld.dbHelper.AuditDbHandler;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.dbHelper.FaultCodeHelper;
import com.zenvirio.trucktax.eld.dbHelper.UserDbHelper;
import com.zenvirio.trucktax.eld.obd.DataRecordingMFManager;
import com.zenvirio.trucktax.eld.obd.EngineSynchronization;
import com.zenvirio.trucktax.eld.obd.OBDController;
import com.zenvirio.trucktax.eld.obd.enums.ELDTypes;
import com.zenvirio.trucktax.eld.obd.pacificTrack.AppModel;
import com.zenvirio.trucktax.eld.service.LoginApiNew;
import com.zenvirio.trucktax.eld.service.PushFaultCodesAPI;
import com.zenvirio.trucktax.violation.db.Rule;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import static com.zenvirio.eld.util.Constants.ONE_DAY;

/**
 * Runs the periodic background tasks: resetting stale sync states, motion and engine state checks,
 * intermediate logs and violation checks.
 */
public class ApplicationCounter {
    /**
     * Zero means not loaded yet. The first 60-tick country check fills it from the stored
     * COUNTRY_CODE preference (default "US"), and later checks compare it with the country derived
     * from the current location.
     */
    private static int currentCountryCode;
    /**
     * Set true once speed exceeds 8, and set false only after more than two consecutive ticks at
     * speed 0 or below. Speeds from 1 to 8 leave it unchanged.
     */
    public static boolean vehicleInMotion;
    public static long streamStartTime;
    private final String className = getClass().getSimpleName();
    private final AppController appController;
    private final EventDbHandler eventDbHandler;
    private final DiagnosticEvents diagnosticEvents;
    private final AuditDbHandler auditDbHandler;
    /**
     * Milliseconds: 60 × 60000 is one hour (3,600,000 ms), with Constants.THREE_MINUTES added on
     * top.
     */
    public static long intermediateMixpanelCounter = 60L * 60000L + Constants.THREE_MINUTES;
    /**
     * Number of main-loop ticks between GPS tracking saves, as computed by setInterval. A value of
     * 0 disables the save, because the check needs interval > 0.
     */
    public static long interval;
    private PushFaultCodesAPI pushFaultCodesAPI;

    /**
     * Builds the database handlers for this controller. It reads the diagnostic events from the
     * controller's duty-status event object, so that object must already exist when the counter is
     * built.
     */
    public ApplicationCounter(AppController appController) {
        this.appController = appController;
        eventDbHandler = new EventDbHandler(appController);
        diagnosticEvents = appController.getStEventDutyStatusEds().getDiagnose();
        auditDbHandler = new AuditDbHandler(appController);
        pushFaultCodesAPI = new PushFaultCodesAPI(appController);
    }

    /**
     * Set when a country change is detected. The main loop clears it and fetches the rule list
     * only while the current activity is running, so the request stays pending until then.
     */
    public static boolean requestRuleChange;
    public boolean ssidUpdated = false;
    public boolean updateBreakTime = false;
    /**
     * When set, the next intermediate tick clears it and zeroes intermediateCount, wait1minCount
     * and the disconnected-notification flag, which restarts the intermediate counting.
     */
    public boolean intermediateReset = false;
    // Indicate checking power state automatically determine whether the engine has been started or shutdown
    private boolean checkForEngineBoot = true, checkForEngineShutdown = true;
    // Cumulate stationary time in seconds in background process
    public int checkIdleFor0Count = 0;
    // Seconds since driving or the last connection, used for intermediate logs
    public int intermediateCount = 0;
    /**
     * Ticks counted while driving in conventional mode with intermediateCount at 0. When it
     * reaches 60 it is reset, and the last intermediate status is read from the database, so that
     * read happens about once a minute.
     */
    public int wait1minCount = 0;
    /**
     * -1 means unknown. Otherwise it holds the timestamp returned by getLastIntermediateStatus
     * when that call's flag element is 1, and intermediateCount is measured from it.
     */
    public long drivingTimestamp = -1;
    /**
     * Timestamp of the last connection event (type "1"), loaded lazily and cached. -1 means not
     * loaded yet, and it is cleared together with drivingTimestamp.
     */
    public long curConnectionTime = -1;
    public boolean isELDisconnectedNotificationShown = false;
    /**
     * Kept so the mode-change dialog can be reused. promptChangeOfMOD rebuilds it whenever the
     * current activity changes.
     */
    private ObdDialog obdDialog;
    private CountDownTimer retry;
    private TimerTask checkViolationTask;
    private TimerTask showLocationTask;
    private TimerTask checkIntermediateHourlyTask;
    /**
     * Created only once by startCheckViolation, so repeated calls do not stack several one-minute
     * schedules.
     */
    private Timer checkViolationTimer;
    private Timer showLocationTimer;
    private Timer intermediateHourlyTimer;
    private int checkViolationCount = 0;
    private int engineStat = 0;
    private int motionStat = 0;
    private int vehicleMiles = 0;
    private int engineHours = 0;
    /**
     * Ticks seen while the OBD status is "flashing". It drives the countdown text, and from 60
     * onward every flashing tick calls updateSSIDStatus(15).
     */
    private int bleFlashTimer = 0;
    private TimerTask checkVinTask;
    private Timer checkVinTimer;
    /**
     * Incremented once per main-loop tick and never reset here, so the modulo schedules keep their
     * phase across stop and restart. Because ticks use a fixed delay, it counts ticks rather than
     * exact seconds.
     */
    private long tickCount = -1;
    /**
     * Local stream tick count, kept in step with the device's sequence number so a stalled
     * sequence can be detected.
     */
    private long streamCount = 0;
    /**
     * A null value in any of these executors means that schedule is not running. The matching
     * start method creates it and the matching stop method clears it.
     */
    private long positionMissingCountdown = 0;
    private ScheduledExecutorService ses = null, sesInService = null, sesRemainingHour = null;
    private SettingsActivity.UICallBack settingUICallBack = null;
    private boolean positionMalfunctionCleared;
    /**
     * Time the idle timer was last started by a "speed zero" event. 0 means no pending debounce,
     * so the next stop starts the timer at once.
     */
    public long lastTimerStartTime = 0;

    /**
     * Countdown shown to the user before retrying the connection.
     *
     * @return CountDownTimer
     */
    public CountDownTimer getRetry() {
        // Built lazily and reused, but not started here; the caller must start it. Each tick shows
        // the whole seconds left as status 7, so 4500 ms left shows "4", and the finish sets
        // status 1.
        if (retry == null) {
            retry = new CountDownTimer(10000, 1000) { //start counting 10 sec with step 1 sec
                public void onTick(long millisUntilFinished) {
                    appController.updateSSIDStatus(7, String.valueOf(millisUntilFinished / 1000)); //display remaining seconds
                }

                public void onFinish() {
                    appController.updateSSIDStatus(1, "On Retry from app counter");
                }
            };
        }
        return retry;
    }

    /**
     * Setup timer, watch intermediate interval and speed.
     */
    public void startOneSecondLoop() {
        // Index 2 of the stack trace is the frame that called this method, so the logged name is
        // the caller's method name.
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);

        // One-second ticks with no initial delay, on a pool of five threads.
        int poolSize = 5, delay = 0, repeat = 1;
        TimeUnit sec = TimeUnit.SECONDS;

        // A call while the loop already runs does not start a second loop. It only repeats the
        // fault-code push below.
        if (ses == null) {
            // Create a thread pool with initial capacity
            ses = Executors.newScheduledThreadPool(poolSize);
            // Run at every 1 second after initial delay of zero second
            ses.scheduleWithFixedDelay(() -> {
                long now = System.currentTimeMillis();
                auditDbHandler.auditEntry("closeApp", false);

                // Each push state pairs a status string with the time its push started. When the
                // status is not "empty", the time is positive and more than 60 s have passed,
                // updateSyncStat rewrites the status to "true", so a push with no result does not
                // stay pending.
                if (!Common.pushDebugDataLog.equals("empty") && Common.pushedDebugDataLogTime > 0) {
                    if ((now - Common.pushedDebugDataLogTime) > (1000 * 60)) {
                        Common.pushDebugDataLog = CommonKt.updateSyncStat(Common.pushDebugDataLog, "true");
                    }
                }

                // The event, edited-event, delete and admin-edit states are tested with endsWith,
                // so any status ending in "empty" counts as idle. The other states need an exact
                // match.
                if (!Common.pushEventLog.endsWith("empty") && Common.pushedEventLogTime > 0) {
                    if ((now - Common.pushedEventLogTime) > (1000 * 60)) {
                        Common.pushEventLog = CommonKt.updateSyncStat(Common.pushEventLog, "true");
                    }
                }

                // GPS tracking pushes use a shorter 20-second limit and move to "complete" rather
                // than "true".
                if (!Common.pushGPSTrackingLog.equals("empty") && Common.pushedGPSTrackingLogTime > 0) {
                    if ((now - Common.pushedGPSTrackingLogTime) > (1000 * 20)) {
                        Common.pushGPSTrackingLog = CommonKt.updateSyncStat(Common.pushGPSTrackingLog, "complete");
                    }
                }

                if (!Common.pushViolationLog.equals("empty") && Common.pushedViolationLogTime > 0) {
                    if ((now - Common.pushedViolationLogTime) > (1000 * 60)) {
                        Common.pushViolationLog = CommonKt.updateSyncStat(Common.pushViolationLog, "true");
                    }
                }

                if (!Common.pushDvirData.equals("empty") && Common.pushedDvirDataLogTime > 0) {
                    if ((now - Common.pushedDvirDataLogTime) > (1000 * 60)) {
                        Common.pushDvirData = CommonKt.updateSyncStat(Common.pushDvirData, "true");
                    }
                }

                if (!Common.pushLoadSheetListLog.equals("empty") && Common.pushedLoadSheetListLogTime > 0) {
                    if ((now - Common.pushedLoadSheetListLogTime) > (1000 * 60)) {
                        Common.pushLoadSheetListLog = CommonKt.updateSyncStat(Common.pushLoadSheetListLog, "true");
                    }
                }

                if (!Common.pushFuelPurchaseData.equals("empty") && Common.pushedFuelPurchaseDataTime > 0) {
                    if ((now - Common.pushedFuelPurchaseDataTime) > (1000 * 60)) {
                        Common.pushFuelPurchaseData = CommonKt.updateSyncStat(Common.pushFuelPurchaseData, "true");
                    }
                }

                if (!Common.getGeoLocationData.equals("empty") && Common.gottenGeoLocationDataTime > 0) {
                    if ((now - Common.gottenGeoLocationDataTime) > (1000 * 60)) {
                        Common.getGeoLocationData = CommonKt.updateSyncStat(Common.getGeoLocationData, "true");
                    }
                }

                if (!Common.pushEditedEventLog.endsWith("empty") && Common.pushedEditedEventLogTime > 0) {
                    if ((now - Common.pushedEditedEventLogTime) > (1000 * 60)) {
                        Common.pushEditedEventLog = CommonKt.updateSyncStat(Common.pushEditedEventLog, "true");
                    }
                }
                if (!Common.pushDeleteData.endsWith("empty") && Common.pushedDeleteDataTime > 0) {
                    if ((now - Common.pushedDeleteDataTime) > (1000 * 60)) {
                        Common.pushDeleteData = CommonKt.updateSyncStat(Common.pushDeleteData, "true");
                    }
                }
                if (!Common.pushAdminEditData.endsWith("empty") && Common.pushedAdminEditTime > 0) {
                    if ((now - Common.pushedAdminEditTime) > (1000 * 60)) {
                        Common.pushAdminEditData = CommonKt.updateSyncStat(Common.pushAdminEditData, "true");
                    }
                }

                // tickCount starts at -1, so the first tick sees 0 and every modulo check
                // below (10, 60, 6 and interval) fires on it.
                tickCount += 1;
                boolean connected;
                OBDController obd = appController.getObdController();
                Log.d("CHECK ODO & HOUR PREF", ":" + obd.getEngineHours() + "-" + obd.getEngineMiles());
                // While data streams, the engine synchronization diagnosis job runs on every tick.
                // The job itself decides whether anything needs doing.
                if (obd.getStreaming()) {
                    // activate engine synchronization job
                    EngineSynchronization.Companion.runEngineSynchronizationDiagnosisJob(appController);
                }

                // run data diagnosis job once in day
                Long lastDiagnosisTime = appController.getPrefManager().get(PrefManager.LAST_STORAGE_DIAGNOSIS_TIME_STAMP, -1L);
                //lastDiagnosisTime == -1 means first time. Run diagnosis
                if (lastDiagnosisTime == -1 || (System.currentTimeMillis() - lastDiagnosisTime) > ONE_DAY) {
                    DataRecordingMFManager.Companion.checkStorageDiagnosis(appController);
                }

                // The odometer is stored under the driver's key only when the value is not empty,
                // not "0" and contains no "-1", so placeholder readings never replace a stored
                // value.
                if (obd.getStreaming() && !(obd.getEngineMiles().isEmpty() || obd.getEngineMiles().contains("-1") || obd.getEngineMiles().equals("0"))) {
                    String odometerKeyWithDriverId = appController.getPrefManager().getOdometerKeyWithDriverId();
                    appController.getPrefManager().update(odometerKeyWithDriverId, obd.getEngineMiles());
                }
                // Engine hours are stored only when positive. Speed is stored when it is 0 or
                // more, so a stopped vehicle still writes 0 while negative readings are skipped.
                if(obd.getStreaming() && obd.getStreamBean().getEngineHours()>0){
                    String engineHoursKeyWithDriverId = appController.getPrefManager().getEngineHoursKeyWithDriverId();
                    appController.getPrefManager().update(engineHoursKeyWithDriverId, String.valueOf(obd.getStreamBean().getEngineHours()));
                }
                if(obd.getStreaming() && (obd.getStreamBean().getSpeed()>= 0)){
                    String speedKeyWithDriverId = appController.getPrefManager().getSpeedKeyWithDriverId();
                    appController.getPrefManager().update(speedKeyWithDriverId, String.valueOf(obd.getStreamBean().getSpeed()));
                }
                // The OBD latitude and longitude fall back to the fused location when they are
                // empty, "0.000000", "_" or "X". The chosen value is then stored unless it is
                // empty, "_" or "X".
                if(obd.getStreaming()){
                    String lat = obd.getLat();
                    if(lat.isEmpty() || lat.equals("0.000000") || lat.equals("_") || lat.equals("X")){
                        lat = FusedLatLongConnect.getLatitude();
                    }
                    String latitudeKeyWithDriverId = appController.getPrefManager().getLatitudeKeyWithDriverId();
                    if(!lat.isEmpty() && !lat.equals("_") && !lat.equals("X")){
                        appController.getPrefManager().update(latitudeKeyWithDriverId, lat);
                    }
                    String lon = obd.getLon();
                    if(lon.isEmpty() || lon.equals("0.000000") || lon.equals("_") || lon.equals("X")){
                        lon = FusedLatLongConnect.getLongitude();
                    }
                    String longitudeKeyWithDriverId = appController.getPrefManager().getLongitudeKeyWithDriverId();
                    if(!lon.isEmpty() && !lon.equals("_") && !lon.equals("X")){
                        appController.getPrefManager().update(longitudeKeyWithDriverId, lon);
                    }
                }
                /** To display bluetooth OFF screen for 1 min, increment the timer if status = flashing */
                String obdStatus = obd.getStatus();
                if (obdStatus.equals("flashing")) {
                    bleFlashTimer++;
                    // The text must change on the UI thread. It shows 60 minus the flashing ticks,
                    // floored at 0, so tick 45 shows 15 and tick 70 shows 0.
                    appController.getCurrentActivity().runOnUiThread(() -> {
                        if (appController.getObdController().getSplashText() != null) {
                            long timeRem = (60 - bleFlashTimer);
                            if (timeRem < 0){
                                timeRem = 0;
                            }
                            appController.getObdController().getSplashText().setText(appController.getString(R.string.bleFlashText, timeRem));
                        }
                    });
                    // 60 seconds over, update the connection status
                    if (bleFlashTimer >= 60) {
                        appController.updateSSIDStatus(15);
                    }
                }

                try {
                    // Every 10 ticks, a logged-in real driver with no stored authToken is checked
                    // again with the saved login id and password. Login ids ending in "D0", or
                    // equal to "0", are skipped.
                    if (tickCount % 10 == 0 && appController.getDriverDetails() != null
                            && !appController.getDriverDetails().getString("loginId").endsWith("D0")
                            && !appController.getDriverDetails().getString("loginId").equals("0")
                            && appController.getPrefManager().get("authToken", null) == null) {
                        JSONObject loginRequest = appController.getCommon().formLoginJsonWithForceLogin(appController.getDriverDetails().getString("loginId"), false);
                        loginRequest.put("password", appController.getDriverDetails().getString("password"));
                        new LoginApiNew(appController).checkUserExist(loginRequest);
                    }

                } catch (JSONException ex) {
                    // Catching here keeps one bad driver record from ending the scheduled task.
                    ErrorLog.mErrorLog(ex);
                }

                // refresh the dashboard log every 60 seconds
                if (tickCount % 60 == 0) {
                    if (appController.getCurrentActivity() instanceof DashboardActivity) {
                        ((DashboardActivity) appController.getCurrentActivity()).refreshLogUI();
                    }
                }

                // The fetch is posted to the main handler rather than run on this pool thread.
                if (requestRuleChange && appController.isCurrentActivityRunning()) {
                    requestRuleChange = false;
                    appController.getHandler().post(() -> appController.getAppControllerApi().getRuleList(appController));
                }
                //*********   Auto update Off duty timer
                if (appController.getCurrentActivity() instanceof DashboardActivity) {
                    ((DashboardActivity) appController.getCurrentActivity()).updateOffDutyTimer();
                    appController.getCurrentActivity().updateSpeed();
                }

                // ***** Check Engine shutdown and power up using OBD connected *****
                connected = obd.getStreaming();

                // "-" in both coordinates means the OBD has no position. The fused location is
                // copied into the controller so the distance check below has coordinates to use.
                if (obd.getLat().equals("-") && obd.getLon().equals("-") && FusedLatLongConnect.isLocationAvailable()) {
                    obd.setLat(FusedLatLongConnect.getLatitude());
                    obd.setLon(FusedLatLongConnect.getLongitude());
                }

                if (connected) {
                    // The device sequence is taken as curSeq, with negative values read as 0. Once
                    // streamCount is positive it grows by one each tick, and it jumps to curSeq
                    // whenever it is not positive or lags behind.
                    long curSeq = 0;
                    if (obd.getSeq() >= 0) curSeq = obd.getSeq();
                    if (streamCount > 0) {
                        // A count of 1 before incrementing happens only when the count was seeded
                        // from sequence 1, so that is the first-stream moment when the splash is
                        // hidden.
                        if (streamCount == 1) {
                            // first time data stream, close splash screen
                            appController.getCurrentActivity().runOnUiThread(() -> {
                                TextView splashText = appController.getObdController().getSplashText();
                                if (splashText != null) splashText.setVisibility(View.GONE);
                            });
                        }
                        streamCount = streamCount + 1;
                    }
                    if ((streamCount <= 0) || (streamCount < curSeq)) {
                        streamCount = curSeq;
                    }
                    // Link check. If the sequence stalls, for example at 100 while streamCount
                    // reaches 110, the gap is 10, which is over 5, and 110 is a multiple of 10.
                    // The ELD is then dropped if Bluetooth is off without USB, or if a
                    // PacificTrack tracker reports a lost link.
                    if (streamCount > 0 && ((streamCount - curSeq) > 5) && ((streamCount % 10) == 0)) {
                        BluetoothAdapter bluetoothAdapter = null;
                        BluetoothManager bluetoothManager = (BluetoothManager) appController.getSystemService(Context.BLUETOOTH_SERVICE);
                        if (bluetoothManager != null) {
                            bluetoothAdapter = bluetoothManager.getAdapter();
                        }
                        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled() && !Configurations.CONNECTIVITY_USB) {
                            obd.disconnectELD();
                        } else if (appController.getObdController() != null && appController.getObdController().getConnected() && appController.getObdController().getCurrentOBD() == ELDTypes.PACIFICTRACK) {
                            if (AppModel.getInstance().mTrackerLostLink) {
                                obd.disconnectELD();
                            }
                        }
                    }
                    // Only ELD builds turn speed and engine state into automatic events.
                    if (AppController.IS_ELD) {
                        DashboardActivity.addDashboardDebugText("\nMotion check: " + vehicleInMotion + ":" + ObdConnectCounter.checkSpeedIncrease);
                        // checkSpeedIncrease and checkIdleFor0 act as a toggle in
                        // ObdConnectCounter. Motion start disarms speed-increase and arms idle,
                        // and a stop re-arms speed-increase, so "speed increased" fires at most
                        // once per motion start.
                        if (vehicleInMotion && ObdConnectCounter.checkSpeedIncrease) {
                            ObdConnectCounter.checkSpeedIncrease = false;
                            ObdConnectCounter.checkIdleFor0 = true;
                            DashboardActivity.addDashboardDebugText("\nDOS Flag: " + DosTouchListener.modStatusFlag + ":" + DosTouchListener.drivingManual);
                            // only in conventional mode, unless already driving automatically
                            if ((DosTouchListener.modStatusFlag == 0 && (DosTouchListener.dutyStatusFlag != 2 || DosTouchListener.drivingManual))) {
                                changeAutoEvent("speed increased");
                                ObdConnectCounter.checkIdleFor0 = true;
                                if (Configurations.testMode) {
                                    DashboardActivity.addDashboardDebugText("\nVehicle in motion " + new Timestamp(now));
                                }
                            }
                            ObdConnectCounter.checkIdleFor0 = true;
                        } else if (!vehicleInMotion && ObdConnectCounter.checkIdleFor0) {
                            ObdConnectCounter.checkIdleFor0 = false;
                            ObdConnectCounter.checkSpeedIncrease = true;
                        }

                        // start the idle timer when the driving vehicle stops
                        if (Configurations.autoIdle && DosTouchListener.modStatusFlag == 0 && DosTouchListener.dutyStatusFlag == 2) {
                            // Fires on every stopped, connected tick while automatic driving is
                            // active. changeAutoEvent debounces it, so the idle timer is not
                            // restarted each second.
                            if (obd.getSpeed() <= 0 && obd.getConnected()) {
                                changeAutoEvent("speed zero");
                                if (Configurations.testMode) {
                                    DashboardActivity.addDashboardDebugText("\nVehicle Stopped " + new Timestamp(now));
                                }
                            }
                        }
                        // create entry for engine shutdown
                        if (!appController.lockPowerUpShutdownCheck && obd.getEngineStat().equals("0") && checkForEngineShutdown) {
                            appController.lockPowerUpShutdownCheck = true;
                            boolean successEventEds = false;

                            // The event type depends on mode: status flag 1 records the
                            // reduced-location variant, anything else the conventional one.
                            if (eventDbHandler.getLastEngineShutdownStatus() == 0) {
                                JSONObject jsonObject = new JSONObject();
                                if (DosTouchListener.modStatusFlag == 1) {
                                    appController.getStEventDutyStatusEds().setOtherReadings(jsonObject, EventType.ShutDownReducedLocation);
                                } else {
                                    appController.getStEventDutyStatusEds().setOtherReadings(jsonObject, EventType.ShutDownConventionalLocation);
                                }
                                Log.d(Common.LOG_TAG, "insert log shutdown event from main counter");
                                // The first element of the returned array is taken as the insert's
                                // success flag.
                                successEventEds = appController.getStEventDutyStatusEds().initEventEds()[0];
                            }

                            if (Configurations.testMode) {
                                DashboardActivity.addDashboardDebugText("\nEngine Power off " + new Timestamp(now));
                            }
                            // Only a successful insert flips the flags to expect power-up next. A
                            // skipped or failed insert leaves them as they were, so the check runs
                            // again on the next tick.
                            if (successEventEds) {
                                checkForEngineShutdown = false;
                                checkForEngineBoot = true;
                            }
                            appController.lockPowerUpShutdownCheck = false;
                        } else if (!appController.lockPowerUpShutdownCheck && obd.getEngineStat().equals("1") && checkForEngineBoot) {
                            appController.lockPowerUpShutdownCheck = true;
                            boolean successEventEds = false;
                            if (eventDbHandler.getLastEngineShutdownStatus() == 1) {
                                JSONObject jsonObject = new JSONObject();
                                if (DosTouchListener.modStatusFlag == 1) {
                                    appController.getStEventDutyStatusEds().setOtherReadings(jsonObject, EventType.PowerUpReducedLocation);
                                } else {
                                    appController.getStEventDutyStatusEds().setOtherReadings(jsonObject, EventType.PowerUpConventionalLocation);
                                }
                                Log.d(Common.LOG_TAG, "insert log power up event from main counter");
                                successEventEds = appController.getStEventDutyStatusEds().initEventEds()[0];
                            }
                            if (Configurations.testMode) {
                                DashboardActivity.addDashboardDebugText("\nEngine Power on " + new Timestamp(now));
                            }
                            if (successEventEds) {
                                checkForEngineBoot = false;
                                checkForEngineShutdown = true;
                                // After power-up in a mode other than 0, the driver is asked about
                                // changing the mode.
                                if (DosTouchListener.modStatusFlag != 0) {
                                    promptChangeOfMOD();
                                }
                            }
                            appController.lockPowerUpShutdownCheck = false;
                        }
                    }
                } else {
                    // Connected but not streaming resets the count, so the next stream seeds it
                    // again from the device sequence.
                    if (appController.getObdController().getConnected()) streamCount = 0;
                }

                // ********* Calculating Idle speed to validate duty status  *********
                // Get the current speed for every 1 second.
                // * Real time motion detection *
                if (obd.getSpeed() <= 0) { // if current speed is 0, increase idle count
                    checkIdleFor0Count = checkIdleFor0Count + 1;
                } else {
                    checkIdleFor0Count = 0;
                }
                // Example: speeds 10, 5, 0, 0, 0 give true at 10 and stay true at 5. The idle
                // count becomes 1, 2 and then 3 over the three zeros, and only at 3 (> 2) does the
                // value turn false.
                if (obd.getSpeed() > 8) {
                    vehicleInMotion = true;    //if current speed is more than 8, vehicle in motion
                } else if (obd.getSpeed() <= 0 && checkIdleFor0Count > 2) {
                    vehicleInMotion = false;
                }

                appController.getPrefManager().get(PrefManager.SEND_INTERMEDIATE_LOG_TO_MIXPANEL, false);
                // The last connection time is refreshed on every tick while the device both
                // streams and is connected.
                if (obd.getStreaming() && obd.getConnected()) {
                    appController.getPrefManager().update(PrefManager.LAST_CONNECTION_TIME_STAMP, System.currentTimeMillis());
                }

                if (tickCount % 60 == 0) {
                    CommonKt.Companion.getCurrentLocation(appController);
                    int currentLatLonCountryId = CommonKt.getCountryFromLocation(appController);
                    // On first use, the stored country code is converted to an id so it can be
                    // compared with the location-derived id.
                    if (currentCountryCode == 0) {
                        currentCountryCode = CommonKt.getCountryIdFromCode(appController.getPrefManager().get(PrefManager.COUNTRY_CODE, "US"));
                    }
                    if (currentCountryCode != currentLatLonCountryId) {
                        // The old rule id is read before the new country is saved, so it still
                        // reflects the previous country.
                        String fromRuleNo = appController.getVc().getRuleN().getRuleId();
                        currentCountryCode = currentLatLonCountryId;
                        appController.getPrefManager().update(PrefManager.COUNTRY_CODE, CommonKt.getCountryCodeFromId(currentCountryCode));
                        requestRuleChange = true;
                        // The border-crossing notice switches to the driver's rule of the new country.
                        String ruleNo = new ViolationController(appController).getRuleN().getRuleId();
                        if (ruleNo != null && !ruleNo.equals(fromRuleNo)) {
                            appController.getHandler().post(() -> new AppControllerDialog(appController).showBorderCrossDialog(ruleNo, fromRuleNo, false, null).show());
                        }
                    }
                }

                // Every 6 ticks without a location, the location service is resumed on the UI
                // thread of the current activity.
                if (tickCount % 6 == 0 && !FusedLatLongConnect.isLocationAvailable()) {
                    Log.d(Common.LOG_TAG, "Requesting location service");
                    appController.getCurrentActivity().runOnUiThread(() -> FusedLatLongConnect.onResume(appController.getCurrentActivity()));
                }

                int exemptDistance;
                JSONObject responseObj = appController.getDriverDetails();
                double baseLat, baseLon;
                try {
                    // Exempt-distance check. It runs while streaming, for a driver whose login id
                    // does not end in "D0", under a rule with positive exempt continuous hours.
                    if (obd.getStreaming()) {
                        if (responseObj != null && !responseObj.getString("loginId").endsWith("D0") ) {
                            Rule rule = appController.getVc().getRule();
                            if (rule != null && rule.getExcemptContinuousHours() > 0) {
                                Log.d(Common.LOG_TAG, "Rule details not a null value and exempt_continuous_hours--> true");
                                // A missing or non-numeric base coordinate becomes 0.0, and a zero
                                // coordinate disables the distance calculation below.
                                if (responseObj.has("baseLat") && Calculation.isDouble(responseObj.getString("baseLat")))
                                    baseLat = responseObj.getDouble("baseLat");
                                else {
                                    baseLat = 0.0;
                                }
                                if (responseObj.has("baseLon") && Calculation.isDouble(responseObj.getString("baseLon")))
                                    baseLon = responseObj.getDouble("baseLon");
                                else {
                                    baseLon = 0.0;
                                }
                                exemptDistance = rule.getExcemptDistance();
                                Log.d(Common.LOG_TAG, "baseLat: " + baseLat + "; baseLon: " + baseLon + "; exemptDistance: " + exemptDistance);
                                double lat, lon;
                                // Coordinate source order: the OBD position when both OBD values
                                // differ from "-", otherwise the fused position when both fused
                                // values differ from "-", otherwise 0.0. Any non-numeric value
                                // also reads as 0.0.
                                if (!obd.getLat().equals("-") && !obd.getLon().equals("-")) {
                                    Log.d(Common.LOG_TAG, "Location:1");
                                    lat = Double.parseDouble(Calculation.isDouble(obd.getLat()) ? obd.getLat() : "0.0");
                                    lon = Double.parseDouble(Calculation.isDouble(obd.getLon()) ? obd.getLon() : "0.0");
                                } else if (obd.getLat().equals("-") && obd.getLon().equals("-") && !FusedLatLongConnect.getLatitude().equals("-") && !FusedLatLongConnect.getLongitude().equals("-")) {
                                    Log.d(Common.LOG_TAG, "Location:2");
                                    lat = Double.parseDouble(Calculation.isDouble(FusedLatLongConnect.getLatitude()) ? FusedLatLongConnect.getLatitude() : "0.0");
                                    lon = Double.parseDouble(Calculation.isDouble(FusedLatLongConnect.getLongitude()) ? FusedLatLongConnect.getLongitude() : "0.0");
                                } else {
                                    Log.d(Common.LOG_TAG, "Location:3");
                                    if (!FusedLatLongConnect.getLatitude().equals("-") && !FusedLatLongConnect.getLongitude().equals("-")) {
                                        Log.d(Common.LOG_TAG, "Location:4");
                                        lat = Double.parseDouble(Calculation.isDouble(FusedLatLongConnect.getLatitude()) ? FusedLatLongConnect.getLatitude() : "0.0");
                                        lon = Double.parseDouble(Calculation.isDouble(FusedLatLongConnect.getLongitude()) ? FusedLatLongConnect.getLongitude() : "0.0");
                                    } else {
                                        lat = 0.0;
                                        lon = 0.0;
                                    }
                                }
                                Log.d(Common.LOG_TAG, "currentLat: " + lat + "; currentLon: " + lon);
                                int distance;
                                // When any of the four coordinates is zero, the distance counts as
                                // 0, which is treated as being within the exempt distance.
                                if (lat != 0D && lon != 0D && baseLat != 0D && baseLon != 0D) {
                                    distance = Calculation.distance(baseLat, baseLon, lat, lon, 'N');
                                } else {
                                    distance = 0;
                                }
                                // An exempt distance of 0 turns off the user switching entirely.
                                if (exemptDistance != 0) {
                                    if (distance >= exemptDistance) { // Moved away from home
                                        Log.d(Common.LOG_TAG, "Away from " + exemptDistance + " air mile; distance: " + distance);
                                        // At or beyond the distance, while Common.isUser is set,
                                        // the flags flip to unidentified. Automatic off-duty,
                                        // logout, login and current-status events are then written
                                        // in that order, all attributed to the driver's login id
                                        // through setUser.
                                        setUser();
                                        if (Common.isUser) {
                                            Common.isUser = false;
                                            Common.isUnidentified = true;
                                            appController.getStEventDutyStatusEds().setOtherReadings(new JSONObject(), EventType.OffDutyAutomatic);
                                            appController.getStEventDutyStatusEds().initEventEds();
                                            appController.getStEventDutyStatusEds().setOtherReadings(new JSONObject(), EventType.LogoutAutomatic);
                                            appController.getStEventDutyStatusEds().initEventEds();
                                            setUser();
                                            appController.getStEventDutyStatusEds().setOtherReadings(new JSONObject(), EventType.LoginAutomatic);
                                            appController.getStEventDutyStatusEds().initEventEds();
                                            // autoEventLog returns null for a duty status outside
                                            // 0–3, in which case an automatic off-duty event is
                                            // written instead.
                                            if (autoEventLog() != null) {
                                                appController.getStEventDutyStatusEds().setOtherReadings(new JSONObject(), autoEventLog());
                                            } else {
                                                appController.getStEventDutyStatusEds().setOtherReadings(new JSONObject(), EventType.OffDutyAutomatic);
                                            }
                                            appController.getStEventDutyStatusEds().initEventEds();
                                        }
                                    } else {
                                        Log.d(Common.LOG_TAG, "Not away from " + exemptDistance + " air mile; distance: " + distance);
                                        // Within the distance, while unidentified, the flags flip
                                        // back. Off-duty and logout are written under the current
                                        // user, then setUnidentifiedUser makes the login and
                                        // status events carry the companyId + "D0" id.
                                        if (Common.isUnidentified) {
                                            Common.isUser = true;
                                            Common.isUnidentified = false;
                                            appController.getStEventDutyStatusEds().setOtherReadings(new JSONObject(), EventType.OffDutyAutomatic);
                                            appController.getStEventDutyStatusEds().initEventEds();
                                            appController.getStEventDutyStatusEds().setOtherReadings(new JSONObject(), EventType.LogoutAutomatic);
                                            appController.getStEventDutyStatusEds().initEventEds();
                                            setUnidentifiedUser();
                                            appController.getStEventDutyStatusEds().setOtherReadings(new JSONObject(), EventType.LoginAutomatic);
                                            appController.getStEventDutyStatusEds().initEventEds();
                                            if (autoEventLog() != null) {
                                                appController.getStEventDutyStatusEds().setOtherReadings(new JSONObject(), autoEventLog());
                                            } else {
                                                appController.getStEventDutyStatusEds().setOtherReadings(new JSONObject(), EventType.OffDutyAutomatic);
                                            }
                                            appController.getStEventDutyStatusEds().initEventEds();
                                        }
                                    }
                                }
                            } else {
                                // A rule without exempt continuous hours resets event attribution
                                // to the driver on every streaming tick.
                                setUser();
                            }
                        }
                    }
                } catch (JSONException ex) {
                    ErrorLog.mErrorLog(ex);
                }

                if(Configurations.SHOW_LOGCAT_GPS_SYNC){
                    Log.d(Common.LOG_TAG, "tickCount: "+tickCount+ "interval: "+interval);
                }
                // Saves GPS tracking points every interval ticks while streaming, and tick 0
                // always qualifies. For example, an interval of 61 saves at ticks 0, 61 and 122.
                if(interval > 0 && tickCount % interval == 0){
                    if(obd.getStreaming()) {
                        if(Configurations.SHOW_LOGCAT_GPS_SYNC){
                            Log.d(Common.LOG_TAG, "tickCount: "+tickCount+ "interval: "+interval+"(tickCount % interval) "+(tickCount % interval));
                        }
                        appController.getGpsTrackingHelper().saveGPSTrackingList();
                    }
                }

                /** Capture events 1 second before midnight and 1 second after midnight */
                if(Configurations.CAPTURE_MIDNIGHT_EVENT.contains(String.valueOf(DosTouchListener.dutyStatusFlag))){
                    if(Calculation.lastSecond(appController)){
                        JSONObject jsonObject = new JSONObject();
                        appController.getStEventDutyStatusEds().setOtherReadings(jsonObject, EventType.MidNightLast);
                        appController.getStEventDutyStatusEds().initEventEds();
                    }
                    if(Calculation.firstSecond(appController)){
                        JSONObject jsonObject = new JSONObject();
                        appController.getStEventDutyStatusEds().setOtherReadings(jsonObject, EventType.MidNightFirst);
                        appController.getStEventDutyStatusEds().initEventEds();
                    }
                }

                // If the GPS tracking state is not "complete" and its push time is over 60 s old,
                // the state is forced to "complete" and the next GPS log is requested. A push time
                // of 0 always counts as old.
                if (System.currentTimeMillis() - Common.pushedGPSTrackingLogTime > 1000 * 60
                        && !Common.pushGPSTrackingLog.equals("complete")) {
                    Common.pushGPSTrackingLog = CommonKt.updateSyncStat(Common.pushGPSTrackingLog, "complete");
                    appController.checkNextGPSLog();
                }

                if (appController.getCurrentActivity() instanceof DashboardActivity) {
                    // SSID status 0 makes the disconnected indicator on the dashboard visible.
                    // Nothing in this loop hides it again.
                    if (appController.getSsidStatus() == 0) {
                        /**
                         * Show the con_eld view as disconnected
                         */
                        appController.getHandler().post(() -> {
                            final TextView ssidText = appController.getCurrentActivity().findViewById(R.id.dash_con_eld);
                            if (ssidText != null) {
                                ssidText.setVisibility(View.VISIBLE);
                            }
                        });

                    }

                    // update frequently for debugging during vehicle test run
                    if (tickCount % 1 == 0) {
                        ((DashboardActivity) appController.getCurrentActivity()).showDashboardDebug();
                    }
                }
            }, delay, repeat, sec);
        } // if (ses == null)

        /** pushing fault codes to server */
        if (!AppController.vehicleVIN.isEmpty()) {
            // This runs on the caller's thread each time startOneSecondLoop is called with a known
            // VIN, not on every tick. The cursor is used only for its row count.
            FaultCodeHelper faultCodeHelper = new FaultCodeHelper(appController);
            Cursor cursor = null;

            try {
                cursor = faultCodeHelper.getPendingFaultCodes();
                int count = 0;

                if (cursor != null) {
                    count = cursor.getCount();

                    // Syncing happens only with a network and at least one pending row. Any
                    // exception is logged and swallowed, and the finally block closes the cursor
                    // on every path.
                    if (appController.isNetworkAvailable() && count > 0) {
                        // push pending fault codes to the server
                        pushFaultCodesAPI.syncFaultCodes(); // Calls the server API
                    }
                }

                Log.d("PendingCount", "Pending fault codes count: " + count);
            } catch (Exception e) {
                Log.e("PendingCount", "Error: " + e.getMessage()); // Log any exceptions
            } finally {
                if (cursor != null) {
                    cursor.close(); // Always close the cursor
                }
            }
        }

        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + className + " - " + methodName);
    }

    /**
     * Starts the intermediate-log loop once, on its own scheduler with one-second fixed-delay
     * ticks. A second call while it runs only logs.
     */
    public void startIntermediateCheck() {
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);

        int poolSize = 5, delay = 0, repeat = 1;
        TimeUnit sec = TimeUnit.SECONDS;

        if (sesInService == null) {
            // Create a thread pool with initial capacity
            sesInService = Executors.newScheduledThreadPool(poolSize);
            // Run at every 1 second after initial delay of zero second
            sesInService.scheduleWithFixedDelay(() -> {
                long now = System.currentTimeMillis();
                // ** Add all background intermediate related tasks in one iteration within this runnable **

                OBDController obd = appController.getObdController();
                // The interval is converted from milliseconds to seconds to match
                // intermediateCount; for example, 3,600,000 ms gives 3600.
                long intermediateLogInterval = Constants.INTERMEDIATE_INTERVAL / 1000L;

                if (obd.getStreaming() && obd.getConnected()) {
                    // While streaming, connected and driving in conventional mode with no count
                    // yet, 60 ticks are waited before the last intermediate status is read. Only a
                    // flag of 1 sets drivingTimestamp.
                    if ((intermediateCount == 0) && DosTouchListener.isDriving()
                            && (DosTouchListener.modStatusFlag == 0)) {
                        if (wait1minCount >= 60) {
                            wait1minCount = 0;

                            long[] elapsedTimeInfo = eventDbHandler.getLastIntermediateStatus();
                            if (elapsedTimeInfo[1] == 1) {
                                drivingTimestamp = elapsedTimeInfo[0];
                                appController.getPrefManager().get(PrefManager.RUN_HOURLY_INTERMEDIATE_TIMER, true);
                            }
                        } else {
                            wait1minCount = wait1minCount + 1;
                        }
                    }
                }

                // The count runs from the later of the driving start and the last connection.
                // Example: driving at T, connected at T+1,200,000 ms, now T+3,000,000 ms gives
                // 1800 s rather than 3000.
                if (drivingTimestamp != -1) {
                    int secondsSinceDriving = (int) (((now - drivingTimestamp) / 1000));
                    if(curConnectionTime == -1){
                        curConnectionTime = eventDbHandler.getLastConnectionDisconnectionTimeStamp("1");
                    }
                    if(curConnectionTime!= -1 && curConnectionTime > drivingTimestamp){
                        intermediateCount = (int) (((now - curConnectionTime) / 1000));
                    } else {
                        intermediateCount = secondsSinceDriving;
                    }
                }

                    // The reset is handled before the log check, so a reset requested between
                    // ticks takes effect before any log is written in this tick.
                    if (intermediateReset) {
                        intermediateReset = false;
                        isELDisconnectedNotificationShown = false;
                        intermediateCount = 0;
                        wait1minCount = 0;
                    }

                    if (obd.getStreaming() && obd.getConnected() && DosTouchListener.isDriving()
                            && DosTouchListener.modStatusFlag == 0) {
                        // Once the cached count reaches the interval, it is zeroed and recomputed
                        // from fresh database values. If the status flag is not 1, the count stays
                        // at 0 and no log is written.
                        if (intermediateCount >= intermediateLogInterval && obd.getStreaming()
                                && DosTouchListener.modStatusFlag == 0 && DosTouchListener.isDriving()
                                && !intermediateReset) {

                            intermediateCount = 0;
                            long[] elapsedTimeInfo = eventDbHandler.getLastIntermediateStatus();
                            int secondsSinceDriving = 0;
                            if (elapsedTimeInfo[1] == 1) {
                                drivingTimestamp = elapsedTimeInfo[0];
                                secondsSinceDriving = (int) (((now - drivingTimestamp) / 1000));
                                curConnectionTime = eventDbHandler.getLastConnectionDisconnectionTimeStamp("1");
                                if(curConnectionTime!= -1 && curConnectionTime > drivingTimestamp){
                                    secondsSinceDriving = (int) (((now - curConnectionTime) / 1000));
                                }
                                intermediateCount = secondsSinceDriving;
                            }
                            // The log is added only when the stored current duty status is driving
                            // and the live conditions still hold.
                            boolean storedStatusDriving = eventDbHandler.isCurrentDutyStatusDriving();
                            if (intermediateCount >= intermediateLogInterval && obd.getStreaming() && obd.getConnected() && storedStatusDriving && !intermediateReset) {
                                addIntermediateLog();
                            }
                        }
                        // A zero count clears both cached timestamps, so the next ticks take the
                        // 60-tick path again to reload them. This also happens right after a log
                        // is added.
                        if(intermediateCount == 0){
                            drivingTimestamp = -1;
                            curConnectionTime = -1;
                        }
                    }
            }, delay, repeat, sec);
        }
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + className + " - " + methodName);
    }

    /**
     * Tracks backward readings. A current value below the stored per-driver value records that
     * stored value as the last illegal value, and a later value above it clears the record to
     * "-1". Example: stored 1000 and current 990 records 1000, then 1001 clears it.
     */
    void setOdometerAndVehicleHoursValue(OBDController obdController) {
        if (obdController.getConnected()) {
            //Odometer
            if (!(obdController.getEngineMiles().isEmpty()
                    || obdController.getEngineMiles().contains("-1") || obdController.getEngineMiles().equals("0"))) {
                // Long.parseLong throws NumberFormatException for a non-integer odometer string,
                // for example one with a decimal point.
                long odometerCurrentValue = Long.parseLong(obdController.getEngineMiles());
                long lastIlegalValueSaved = Long.parseLong(appController.getPrefManager().get(appController.getPrefManager().getOdometerKeyWithDriverId(), "-1"));
                if (odometerCurrentValue < lastIlegalValueSaved) {
                    appController.getPrefManager().update(PrefManager.LAST_ILLEGAL_ODOMETER_VALUE_SAVED, String.valueOf(lastIlegalValueSaved));
                }
                // A reading above the default of "-1" clears the record right away, so with no
                // record stored it is simply written as "-1" again.
                if (odometerCurrentValue > Long.parseLong(appController.getPrefManager().get(PrefManager.LAST_ILLEGAL_ODOMETER_VALUE_SAVED, "-1"))) {
                    appController.getPrefManager().update(PrefManager.LAST_ILLEGAL_ODOMETER_VALUE_SAVED, "-1");
                }
            }

            //Engine Hours
            if (obdController.getStreamBean().getEngineHours() > 0) {
                // Engine hours follow the same rule as the odometer, compared as doubles.
                double engineHoursCurrentValue = obdController.getStreamBean().getEngineHours();
                String engineHours_key = appController.getPrefManager().getEngineHoursKeyWithDriverId();
                Double lastIlegalValueSaved = Double.parseDouble(appController.getPrefManager().get(engineHours_key, "-1"));
                if (engineHoursCurrentValue < lastIlegalValueSaved) {
                    appController.getPrefManager().update(PrefManager.LAST_ILLEGAL_ENGINE_HOURS_VALUE_SAVED, String.valueOf(lastIlegalValueSaved));
                }
                if (engineHoursCurrentValue > Double.parseDouble(appController.getPrefManager().get(PrefManager.LAST_ILLEGAL_ENGINE_HOURS_VALUE_SAVED, "-1"))) {
                    appController.getPrefManager().update(PrefManager.LAST_ILLEGAL_ENGINE_HOURS_VALUE_SAVED, "-1");
                }
            }
        } else {
            // While disconnected, both illegal-value records are cleared.
            appController.getPrefManager().update(PrefManager.LAST_ILLEGAL_ODOMETER_VALUE_SAVED, "-1");
            appController.getPrefManager().update(PrefManager.LAST_ILLEGAL_ENGINE_HOURS_VALUE_SAVED, "-1");
        }
    }

    /**
     * Zeroes the count and stops the hourly scheduler, then checks for a pending engine power
     * entry before writing the intermediate event. The event uses the driver details and the
     * reduced or conventional type chosen by mode.
     */
    private void addIntermediateLog() {
        intermediateCount = 0;
        stopHourlyIntermediateCheck();
        isELDisconnectedNotificationShown = false;
        appController.getStEventDutyStatusEds().checkEngineUpOrShutDownEntry();
        appController.getStEventDutyStatusEds()
                .setOtherReadings(appController.getDriverDetails(), DosTouchListener.modStatusFlag == 1 ? EventType.SpReducedLocation : EventType.SpConventionalLocation);
        Log.d(Common.LOG_TAG,"insert log intermediate event");
        appController.getStEventDutyStatusEds().initEventEds();
    }

    // automatic event type matching the current duty status
    private EventType autoEventLog() {
        // Duty flags 0 to 3 map to automatic off-duty, sleeper berth, driving and
        // on-duty-not-driving. Any other value gives null, which callers replace with off-duty.
        EventType eventType = null;
        switch (DosTouchListener.dutyStatusFlag) {
            case 0:
                eventType = EventType.OffDutyAutomatic;
                break;
            case 1:
                eventType = EventType.SleeperBerthAutomatic;
                break;
            case 2:
                eventType = EventType.DrivingAutomatic;
                break;
            case 3:
                eventType = EventType.OdNotDrivingAutomatic;
                break;
        }
        return eventType;
    }

    /**
     * Attributes later events to the driver. With a loginId, that id is used as user, creator and
     * modifier; without one, the user is "" and both creator and modifier are "anonymous". Null
     * details change nothing.
     */
    private void setUser() {
        JSONObject responseObj = appController.getDriverDetails();
        if (responseObj != null) {
            try {
                String userId = "";
                String createdBy = "anonymous";
                String modifiedBy = "anonymous";
                if (responseObj.has("loginId")) {
                    userId = responseObj.getString("loginId");
                    createdBy = responseObj.getString("loginId");
                }
                if (responseObj.has("loginId")) {
                    modifiedBy = responseObj.getString("loginId");
                }
                appController.getStEventDutyStatusEds().setUser(userId);
                appController.getStEventDutyStatusEds().setCreatedBy(createdBy);
                appController.getStEventDutyStatusEds().setModifiedBy(modifiedBy);
            } catch (JSONException ex) {
                ErrorLog.mErrorLog(ex);
            }
        }
    }

    /**
     * Attributes later events to the company's unidentified driver id, companyId + "D0": company
     * "42" gives "42D0", and a missing company gives "0D0".
     */
    private void setUnidentifiedUser() {
        Log.d(Common.LOG_TAG,"Entering setUnidentifiedUser");
        JSONObject responseObj = appController.getDriverDetails();
        try {
            String mCompanyId = "0";
            if (responseObj.has("companyId")) {
                mCompanyId = responseObj.getString("companyId");
            }
            String userId = mCompanyId + "D0";
            appController.getStEventDutyStatusEds().setUser(userId);
            appController.getStEventDutyStatusEds().setCreatedBy(userId);
            appController.getStEventDutyStatusEds().setModifiedBy(userId);
        } catch (JSONException ex) {
            ErrorLog.mErrorLog(ex);
        }
    }

    /**
     * Copies the rows of the splash list into a new list. The data is forwarded only when there
     * are more than two rows, so three rows are sent and two are not.
     */
    public void addDebugData(String status) {
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - addDebugData");
        OBDController obd = appController.getObdController();
        // Check devices are connected
        if (obd.getSplashAdapter() != null) {
            ArrayAdapter<String> mAdapter = obd.getSplashAdapter();
            // The number of rows or items in the list view
            int countofDebugLogItems = mAdapter.getCount();
            ArrayList<String> debugData = new ArrayList<>();
            for (int i = 0; i < countofDebugLogItems; i++) {
                debugData.add(mAdapter.getItem(i));
            }
            if (debugData.size() > 2)
                appController.addDebugData(debugData, status);
        }
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + className + " - addDebugData");
    }

    /**
     * Stops the counting.
     */
    public void stopOneSecondLoop() {
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (ses != null) {
            // shutdownNow interrupts a running tick. The field is set to null so startOneSecondLoop can
            // create a new scheduler.
            ses.shutdownNow();
        }
        ses = null;
        // Stopping the main loop also stops the intermediate loop, so a restart needs both start
        // methods.
        stopIntermediateCheck();
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + className + " - " + methodName);
    }

    public void stopIntermediateCheck() {
        // Same as above for the intermediate scheduler, which stopOneSecondLoop also stops.
        if (sesInService != null) {
            sesInService.shutdownNow();
        }
        sesInService = null;
    }

    /**
     * Stops the hourly intermediate counter.
     */
    public void stopHourlyIntermediateCheck() {
        // Only entry is logged here. shutdownNow also interrupts a run in progress, which is the
        // case when addIntermediateLog is called from the hourly task itself.
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);
        if (sesRemainingHour != null) {
            sesRemainingHour.shutdownNow();
        }
        sesRemainingHour = null;
    }

    /**
     * Waits for the time left in the current interval. For example, an interval of 3,600,000 ms
     * with 1800 s counted gives 1,800,000 ms; zero or less keeps the current scheduler.
     */
    private void startHourlyIntermediateTimerCheck(int drivingIntermediateCount) {
        long interval = Constants.INTERMEDIATE_INTERVAL - drivingIntermediateCount * 1000L;
        if (interval > 0) { // only start when time remains in the current interval
            stopHourlyIntermediateCheck();
            setHourlyIntermediateTimerTask(interval);
        }
    }

    /*
        Hourly intermediate logs should always be created when we are moving.
     */
    private void setHourlyIntermediateTimerTask(long timeToWait) {
        // Creation happens only while the field is null, which is why
        // startHourlyIntermediateTimerCheck stops the old scheduler first.
        if (sesRemainingHour == null) {
            // Create a thread pool with initial capacity
            sesRemainingHour = Executors.newScheduledThreadPool(5);
            // Run immediately, then every 15 seconds plus the given wait time
            sesRemainingHour.scheduleWithFixedDelay(() -> {
                // Each run measures seconds from the later of the last intermediate status and the
                // last connection. It writes a log only under all of these conditions: flag 1,
                // positive seconds, an ELD build, at least the interval, live streaming or the
                // test flag, and the stored timer preference set (default true).
                if (DosTouchListener.isDriving() && (DosTouchListener.modStatusFlag == 0)) {
                    long[] elapsedTimeInfo = eventDbHandler.getLastIntermediateStatus();
                    long timeStamp = elapsedTimeInfo[0];
                    long now = System.currentTimeMillis();
                    int secondsSinceDriving = (int) (((now - timeStamp) / 1000));
                    long curConTime = eventDbHandler.getLastConnectionDisconnectionTimeStamp("1");
                    if(curConTime!= -1 && curConTime > timeStamp){
                        secondsSinceDriving = (int) (((now - curConTime) / 1000));
                    }
                    if (elapsedTimeInfo[1] == 1 && secondsSinceDriving > 0 && AppController.IS_ELD &&
                            (secondsSinceDriving >= (Constants.INTERMEDIATE_INTERVAL / 1000))
                            && (Configurations.TEST_INTERMEDIATE_LOGS || (appController.getObdController().getStreaming() && (DosTouchListener.modStatusFlag == 0) && DosTouchListener.isDriving()))) {
                        boolean intermediateTimerFlag = appController.getPrefManager().get(PrefManager.RUN_HOURLY_INTERMEDIATE_TIMER, true);
                        // addIntermediateLog shuts this scheduler down, so after one log nothing
                        // more runs until it is started again.
                        if (intermediateTimerFlag)
                            addIntermediateLog();
                    }
                }
            }, 0L, 15000L + timeToWait, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * A Timer that is cancelled cannot be reused, so the field is cleared and a later start must
     * create a new one.
     */
    private void stopHourlyIntermediateTimer() {
        Log.d(Common.LOG_TAG, "intermediateHourlyTimer is reset");
        if (null != intermediateHourlyTimer) {
            intermediateHourlyTimer.purge();
            intermediateHourlyTimer.cancel();
        }
        intermediateHourlyTimer = null;
    }

    /**
     * Resets the idle timer.
     */
    public void resetObdSpeedCheckTimer() {
        // Cancels the idle countdown held by ObdConnectCounter, if one exists.
        if (ObdConnectCounter.checkDrivingIdleCount != null) {
            Log.d(Common.LOG_TAG, "Idle counter reset");
            ObdConnectCounter.checkDrivingIdleCount.cancel();
        }
    }


    /**
     * Checks the duty status violations every minute.
     */
    public void startCheckViolation() {
        // The task and the Timer are each created only once. The Timer runs the task on its own
        // background thread, and per java.util.Timer, an unchecked exception thrown from the task
        // ends that thread.
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);
        if (checkViolationTask == null) {
            checkViolationTask = new TimerTask() {
                public void run() {
                    UserDbHelper userDbHelper = new UserDbHelper(appController);
                    // The violation check is skipped with no stored users, with no logged-in user,
                    // or when that user's first name is "Unidentified". A missing firstName raises
                    // JSONException, which is logged.
                    if (userDbHelper.hasUsers()) {
                        JSONObject userObject = userDbHelper.getLoginUser();
                        // Verify if the login user is unknown driver also don't perform getDOSViolation()
                        if (userObject != null) {
                            try {
                                if (!userObject.getString("firstName").equals("Unidentified")) {
                                    if (checkViolationCount == 10) {
                                        checkViolationCount = 0;
                                    }
                                    getDOSViolation();
                                }
                            } catch (JSONException ex) {
                                ErrorLog.mErrorLog(ex);
                            }
                        }
                    }
                }
            };
        }
        if (checkViolationTimer == null) {
            checkViolationTimer = new Timer();
            // Starts immediately, then checks every min.
            checkViolationTimer.schedule(checkViolationTask, 0, 60000L);
        }
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + className + " - " + methodName);
    }

    /**
     * change automatic event log
     *
     * @param source may be "speed zero", "speed increased" or "personal use"
     */
    private void changeAutoEvent(String source) {
        // Does nothing unless data is streaming, and any source other than the two cases below is
        // ignored.
        OBDController obd = appController.getObdController();
        if (obd.getStreaming()) {
            switch (source) {
                case "speed zero":
                    // avoid multiple time entry with one second
                    if ((System.currentTimeMillis() - lastTimerStartTime) < (Constants.ODND_INTERVAL + 3000)) {
                        return;
                    }
                    appController.getCurrentActivity().runOnUiThread(()->{
                        lastTimerStartTime = System.currentTimeMillis();
                        appController.getObdConnectCounter().restartCheckDrivingIdleCountService();
                        if (Configurations.testMode) {
                            String msg = "Idle timer started at " + new Date() + " for " + (Constants.IDLE_INTERVAL / 1000) + " seconds";
                            DashboardActivity.addDashboardDebugText("\n" + msg);
                        }
                    });
                    // Flags are toggled so the motion check can detect the next speed increase.
                    ObdConnectCounter.checkSpeedIncrease = true;
                    ObdConnectCounter.checkIdleFor0 = false;
                    break;
                case "speed increased":
                    // Zeroed so the next stop starts the idle timer without waiting.
                    lastTimerStartTime = 0;
                    // With an agricultural exemption active, no driving event is written, though
                    // the toggle flags still change.
                    if (!Configurations.hasAgExemptionActive) {
                        // Checks for a pending engine power entry first. It then writes automatic
                        // driving, clears the break flag, updates the violation log set, refreshes
                        // the dashboard and sets the duty flag to 2, in that order.
                        appController.getStEventDutyStatusEds().checkEngineUpOrShutDownEntry();
                        JSONObject jsonObject = new JSONObject();
                        appController.getStEventDutyStatusEds().setOtherReadings(jsonObject, EventType.DrivingAutomatic);
                        appController.getPrefManager().update(Common.getIsBreakKey(appController), false);
                        Log.d(Common.LOG_TAG, "insert log driving automatic from speed increase");
                        appController.getStEventDutyStatusEds().initEventEds();
                        appController.updateLogSetForViolation(-1L, null);
                        if (appController.getCurrentActivity() instanceof DashboardActivity) {
                            ((DashboardActivity) appController.getCurrentActivity()).refreshLogUI();
                        }
                        DosTouchListener.dutyStatusFlag = 2; // switch to Driving
                    }
                    ObdConnectCounter.checkIdleFor0 = true;
                    ObdConnectCounter.checkSpeedIncrease = false;
                    break;
            }
        }
    }

    /**
     * Recalculates the DOS violations and refreshes the dashboard log.
     */
    public void getDOSViolation() {
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);
        // Runs only when a violation controller exists and its duty log list has a head. Current
        // time and offset are refreshed first, so the recalculation at the present time uses them.
        if (appController.getVc() != null && (appController.getVc().getAnalysis().getDutyLogList().getHead() != null)) {
            Common.getCurrentTime(appController);
            Calculation.getOffSet();
            appController.getVc().recalculate(System.currentTimeMillis());
            if (appController.getCurrentActivity() instanceof DashboardActivity) {
                ((DashboardActivity) appController.getCurrentActivity()).refreshLogUI();
            }

        }
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + className + " - " + methodName);
    }

    public void promptChangeOfMOD() {

        // Defaults to "0" when modStatus is missing. Only the first comma-separated item is
        // checked, so "0,1" gives "0" and prompts, while "1,0" does not.
        String responseMod = "0";
        try {
            responseMod = appController.getDriverDetails().getString("modStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String[] mod = responseMod.split(",");
        if (mod[0].equals("0")) {
            if (appController.getCurrentActivity() instanceof DashboardActivity) {
                // The dialog is bound to the dashboard shown now; a dashboard created anew (e.g. on
                // rotation) gets its own, as the one before it is gone.
                if (obdDialog == null || obdDialog.getActivity() != appController.getCurrentActivity()) {
                    obdDialog = new ObdDialog(appController.getCurrentActivity());
                }
                // Mode flag 1 posts the dialog and its countdown, but only if the dialog could be
                // created. Any other flag posts modChanged two seconds later.
                if (DosTouchListener.modStatusFlag == 1) {
                    Log.d(Common.LOG_TAG, "prompt to change of mod");
                    appController.getHandler().post(() -> {
                        if (obdDialog.createModChangeDialog()) {
                            obdDialog.showDialog(obdDialog.modChangeDialog);
                            obdDialog.startModChangeDialogCountdown();
                        }
                    });
                } else {
                    appController.getHandler().postDelayed(() -> obdDialog.modChanged(), 2000);
                }
            }
        }
    }

    private SettingsActivity.UICallBack getSettingUICallBack() {
        return settingUICallBack;
    }

    /**
     * A non-null callback triggers an immediate connectivity check, so the settings screen gets a
     * current state as soon as it registers.
     */
    public void setSettingUICallBack(SettingsActivity.UICallBack settingUICallBack) {
        this.settingUICallBack = settingUICallBack;
        if (this.settingUICallBack != null) CommonKt.checkAndUpdateConnectivity(appController, getSettingUICallBack());
    }

    public static void setInterval(long interval){
        // interval in seconds plus one; values below the default minimum use the default
        ApplicationCounter.interval = (interval<Constants.DEFAULT_GPS_TRACK_INTERVAL ? ( Constants.DEFAULT_GPS_TRACK_INTERVAL / 1000 ) : interval / 1000) + 1;
    }
}
