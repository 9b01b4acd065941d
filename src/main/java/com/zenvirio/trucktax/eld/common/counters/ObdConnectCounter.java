/*
 * Watches for a vehicle that sits still while the driver is in a driving status, and holds several
 * count-down timers for compliance diagnostics. The idle watcher is a scheduled executor task that
 * runs every second and measures time from `timeCountForOdnd`. It ends itself as soon as the speed
 * rises or the duty flags leave driving. If the interval runs out while the speed is still zero
 * and the driver is still driving, it either opens `DutyStatusChangeDialog` (app in the
 * foreground) or records an automatic on-duty-not-driving event. The compliance timers raise
 * counters on the `AppController`'s duty status event object when they finish. The static flags
 * are shared with other code that reads `DosTouchListener` state.
 */
package com.zenvirio.trucktax.eld.common.counters;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.activity.dialog.DutyStatusChangeDialog;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.Constants;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.common.dialog.ObdDialog;
import com.zenvirio.trucktax.eld.common.listener.DosTouchListener;
import com.zenvirio.trucktax.eld.notification.Notifications;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ObdConnectCounter {
    /**
     * Static, so its value is shared across instances; it is set true only when the watcher has
     * moved the driver automatically.
     */
    public static boolean checkSpeedIncrease = false;
    /**
     * Cleared whenever the idle watch is cancelled by motion or a status change, and after the
     * automatic move.
     */
    public static boolean checkIdleFor0 = true;
    static boolean unIdentifiedTimerOn;
    /**
     * Static and only ever set to true here, so once a matching login is seen it stays set for
     * later runs of the check.
     */
    private static boolean unidentifiedProfileDetected;
    static CountDownTimer checkDrivingIdleCount;
    private final String className = "ObdConnectCounter";
    private ScheduledExecutorService checkDrivingIdleCountService = null;
    private Activity activity;
    /**
     * Epoch-millisecond start of the current idle window; it is taken only when a new executor is
     * created.
     */
    private Long timeCountForOdnd = 0L;
    private AppController appController;
    private ObdDialog obdDialog;

    private CountDownTimer udpfLogCheck = null;
    private CountDownTimer engineSyncCheckCount = null;
    private CountDownTimer powerComplainceInfoCheckCount = null;
    private CountDownTimer powerComplainceCheckCount = null;

    public ObdConnectCounter(Activity activity) {
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + "ObdConnectCounter constructor");
        this.activity = activity;
        appController = (AppController) activity.getApplication();
        obdDialog = new ObdDialog(activity);

        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + "ObdConnectCounter constructor");
    }

    /**
     * Stopping first matters because `setCheckDrivingIdleCountServiceTimerTask` does nothing while
     * a service exists; this order is what gives a fresh start time.
     */
    public void restartCheckDrivingIdleCountService() {
        stopCheckDrivingIdleCountServiceTimer();
        this.setCheckDrivingIdleCountServiceTimerTask();
    }

    public void stopCheckDrivingIdleCountServiceTimer() {
        if (checkDrivingIdleCountService != null) {
            // The task calls this on itself to end after one decision, so each start yields at
            // most one prompt or automatic move.
            checkDrivingIdleCountService.shutdownNow();
        }
        checkDrivingIdleCountService = null;
    }

    private void setCheckDrivingIdleCountServiceTimerTask() {
        // initialize timer
        if (checkDrivingIdleCountService == null) {
            // Start of the idle period
            timeCountForOdnd = System.currentTimeMillis();
            checkDrivingIdleCountService = Executors.newScheduledThreadPool(5);
            // First run is immediate, then each next run comes one second after the previous one
            // finishes.
            checkDrivingIdleCountService.scheduleWithFixedDelay(() -> {
                if ((System.currentTimeMillis() - timeCountForOdnd) >= Constants.ODND_INTERVAL) {
                    Log.i("BG EVENTS", "Idle CMV in driving status and prompt driver to continue driving status");
                    if (Configurations.testMode) {
                        DashboardActivity.addDashboardDebugText("Idle timer finished");
                    }
                    // Both conditions are checked again at expiry; if either fails, nothing is
                    // recorded and the watcher just stops below.
                    if (appController.getObdController().getSpeed() == 0.0f && DosTouchListener.isDriving()) {
                        if (appController.isCurrentActivityRunning()) {
                            // The new-task flag lets the prompt start from this background thread,
                            // and exclude-from-recents keeps it out of the recent-apps list.
                            Intent intent = new Intent(activity.getBaseContext(), DutyStatusChangeDialog.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } else {
                            // App is not in the foreground: move the driver to on-duty not driving automatically
                            appController.saveExtraEventLogs(10, appController.getString(R.string.odnd_pop_user_moved_to_odnd_automatically_due_to_inactivity));
                            // An empty readings object is passed, so the automatic event carries
                            // no extra readings.
                            JSONObject jsonObject = new JSONObject();
                            appController.getStEventDutyStatusEds().setOtherReadings(jsonObject, EventType.OdNotDrivingAutomatic);
                            Log.d(Common.LOG_TAG, "insert log nd automatic");
                            // Runs after `setOtherReadings` so the event is built with the
                            // automatic event type already applied.
                            appController.getStEventDutyStatusEds().initEventEds();
                            appController.updateLogSetForViolation(-1L, null);
                            // Moves the shared duty flag off 2, the value both watchers treat as
                            // driving, so the cancel check below would also end any new watch.
                            DosTouchListener.dutyStatusFlag = 3;
                            ObdConnectCounter.checkIdleFor0 = false;
                            ObdConnectCounter.checkSpeedIncrease = true;
                            // The log view is refreshed only when the dashboard is the activity on
                            // top; other screens pick up the change on their own.
                            if (appController.getCurrentActivity() instanceof DashboardActivity) {
                                ((DashboardActivity) appController.getCurrentActivity()).refreshLogUI();
                            }
                            // Reset the timer start after moving the driver to ODND
                            appController.getApplicationCounter().lastTimerStartTime = 0L;
                        }
                    }
                    stopCheckDrivingIdleCountServiceTimer();
                } else {
                    // Any one of these ends the watch: any speed above zero, a nonzero
                    // `modStatusFlag`, or a `dutyStatusFlag` other than 2.
                    if (appController.getObdController().getSpeed() > 0.0f || DosTouchListener.modStatusFlag != 0 || DosTouchListener.dutyStatusFlag != 2) {
                        checkIdleFor0 = false;
                        if (Configurations.testMode) {
                            DashboardActivity.addDashboardDebugText("Idle timer cancelled");
                        }
                        stopCheckDrivingIdleCountServiceTimer();
                    }
                }
            }, 0L, 1L, TimeUnit.SECONDS);
        }
    }

    /**
     * Builds a `CountDownTimer` version of the same watch that ticks once a second for
     * `IDLE_INTERVAL`, but does not start it; being static, each call replaces the timer held by
     * every instance.
     */
    void createCheckDrivingIdleCount() {
        checkDrivingIdleCount = new CountDownTimer(Constants.IDLE_INTERVAL, 1000) {

            public void onTick(long millisUntilFinished) {
                if (appController.getObdController().getSpeed() > 0.0f || DosTouchListener.modStatusFlag != 0 || DosTouchListener.dutyStatusFlag != 2) {
                    checkIdleFor0 = false;
                    if (Configurations.testMode) {
                        DashboardActivity.addDashboardDebugText("Idle timer cancelled");
                    }
                    // Cancelling inside `onTick` stops the timer before `onFinish`, so no prompt
                    // appears for a watch that was interrupted.
                    cancel();
                }
            }

            public void onFinish() {
                Log.i("BG EVENTS", "Idle CMV in driving status and prompt driver to continue driving status");
                if (Configurations.testMode) {
                    DashboardActivity.addDashboardDebugText("Idle timer finished");
                }
                // Unlike the executor path, this only prompts and never records an automatic
                // status change.
                if (appController.getObdController().getSpeed() == 0.0f && DosTouchListener.isDriving()) {
                    Intent intent = new Intent(activity.getBaseContext(), DutyStatusChangeDialog.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
        };
    }

    /**
     * Show notification.
     *
     * @param title   the title
     * @param message the message
     */
    private void showNotification(String title, String message) {
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + "ObdConnectCounter showNotification");
        new Notifications(appController);
    }

    /**
     * Ten-second window that re-reads the driver details on each one-second tick and marks the
     * profile when its login id equals a fixed value.
     */
    void createUdpfLogCheck() {
        udpfLogCheck = new CountDownTimer(10000, 1000) {
            JSONObject driverDetails;

            public void onTick(long millisUntilFinished) {
                driverDetails = appController.getDriverDetails();
                if (driverDetails != null) {
                    try {
                        // `getString` throws `JSONException` when `loginId` is absent; that tick
                        // is logged and skipped.
                        if (driverDetails.getString("loginId").equals("XXXX@gmail.com")) {
                            unidentifiedProfileDetected = true;
                        }
                    } catch (JSONException e) {
                        ErrorLog.mErrorLog(e);
                    }
                }
            }

            public void onFinish() {
                if (unidentifiedProfileDetected) {
                    // The dialog is shown only when `createPromptWarningDialog` reports it was
                    // built.
                    if (obdDialog.createPromptWarningDialog(activity, "Unidentified Driver")) {
                        obdDialog.showDialog(obdDialog.promptWarningDialog);
                    }
                }
            }
        };
    }

    /*******************
     Compliance Check
     ******************/
    void engineSyncCheck() {
        Log.d(Common.LOG_TAG, "Start engineSyncCheck");
        // Three seconds with a three-second interval gives effectively a single finish and no
        // useful ticks; the timer is built here but not started.
        engineSyncCheckCount = new CountDownTimer(3000, 3000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Log.i(Common.LOG_TAG, "==========================================" + "Entered Engine Sync check compliance log");
                // Raises the malfunction counter by one and then overwrites the diagnostic
                // description, so only the latest cause is kept.
                appController.getStEventDutyStatusEds().setMalFuncCounter(appController
                        .getStEventDutyStatusEds().getMalFuncCounter() + 1);
                appController.getStEventDutyStatusEds().getDiagnose().malFuncDesc = "Engine Sync check compliance log";
                Log.i(Common.LOG_TAG, "Exited Engine Sync check compliance log" + "========================================");
            }

        };
        Log.d(Common.LOG_TAG, "End engineSyncCheck");
    }

    /**
     * Power compliance check: starts the timer at once.
     */
    public void powerComplainceCheck() {
        // 1800000 ms is 30 minutes, and the interval equals the duration, so only `onFinish` does
        // work; unlike the info check, this timer is started immediately.
        powerComplainceCheckCount = new CountDownTimer(1800000, 1800000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // The indicator is set before the counter rises, so both reflect the same
                // malfunction.
                appController.getStEventDutyStatusEds().setMalFuncIndicator();
                appController.getStEventDutyStatusEds().setMalFuncCounter(appController
                        .getStEventDutyStatusEds().getMalFuncCounter() + 1);
                appController.getStEventDutyStatusEds().getDiagnose().malFuncDesc = "Power compliance log";
            }

        };
        startCounter(powerComplainceCheckCount);
    }

    /*****************
     * Compliance Check for 30 minutes
     *****************/

    public void powerComplainceInfoCheck() {
        // Same 30-minute timer shape, but it raises the data diagnostic counter and is left
        // unstarted.
        powerComplainceInfoCheckCount = new CountDownTimer(1800000, 1800000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                Log.i(Common.LOG_TAG + "entered-", "--->powerComplainceInfoCheck");
                appController.getStEventDutyStatusEds().setDdeIndicatorCounter(appController
                        .getStEventDutyStatusEds().getDdeIndicatorCounter() + 1);
                appController.getStEventDutyStatusEds().getDiagnose().malFuncDesc = "Data Compliance log";
                Log.i(Common.LOG_TAG + "Ended-", "--->powerComplainceInfoCheck");
            }
        };
    }

    /**
     * Start counter.
     *
     * @param cdt the timer
     * @return true, if successful
     */
    boolean startCounter(CountDownTimer cdt) {
        // Returns true whether or not a timer was started; a null timer is only logged.
        Log.i(Common.LOG_TAG, "ObdConnectCounter Start Counter " + cdt);
        if (cdt != null) {
            Log.d(Common.LOG_TAG, "Counter Started");
            cdt.start();
        } else {
            Log.d(Common.LOG_TAG, "Counter is null");
        }
        return true;
    }

    /**
     * Cancel the count down timer.
     *
     * @param cdt the timer
     * @return true, if successful
     */
    private boolean cancelCountdown(CountDownTimer cdt) {
        // Like `startCounter`, it tolerates null and always reports success.
        Log.i(Common.LOG_TAG, "ObdConnectCounter cancel Counter " + cdt);
        if (cdt != null) {
            cdt.cancel();
        }
        return true;
    }

}
