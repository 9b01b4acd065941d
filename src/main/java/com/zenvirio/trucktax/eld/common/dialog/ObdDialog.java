package com.zenvirio.trucktax.eld.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.TextView;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.common.listener.DosTouchListener;

import org.json.JSONObject;

/**
 * Prompts raised by the ELD counters: after an engine power-up in personal conveyance, "continue
 * in personal conveyance or change?" with a countdown that ends the special mode; and a plain
 * warning (e.g. an unidentified driver profile).
 */
public class ObdDialog {
    /** Seconds the driver has to keep personal conveyance. */
    public static final int MOD_CHANGE_SECONDS = 60;

    private final Activity activity;
    private final AppController appController;
    public Dialog modChangeDialog;
    public Dialog promptWarningDialog;
    private CountDownTimer modChangeTimer;

    public ObdDialog(Activity activity) {
        this.activity = activity;
        this.appController = (AppController) activity.getApplication();
    }

    public Activity getActivity() {
        return activity;
    }

    /** Shows the dialog unless the screen is closing or it is already showing. */
    public void showDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing() || activity.isFinishing()) return;
        dialog.show();
    }

    public boolean createModChangeDialog() {
        if (activity.isFinishing()) return false;
        modChangeDialog = new Dialog(activity);
        modChangeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        modChangeDialog.setContentView(R.layout.dialog_mod_change);
        modChangeDialog.setCancelable(false);
        ((TextView) modChangeDialog.findViewById(R.id.mod_change_text)).setText(R.string.mod_change_question);
        modChangeDialog.findViewById(R.id.mod_continue).setOnClickListener(v -> {
            cancelCountdown();
            modChangeDialog.dismiss();
        });
        modChangeDialog.findViewById(R.id.mod_change).setOnClickListener(v -> {
            cancelCountdown();
            modChangeDialog.dismiss();
            modChanged();
        });
        return true;
    }

    /** Counts down on the dialog; when time runs out the special mode ends. */
    public void startModChangeDialogCountdown() {
        cancelCountdown();
        final TextView countdown = modChangeDialog.findViewById(R.id.mod_change_countdown_text);
        modChangeTimer = new CountDownTimer(MOD_CHANGE_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdown.setText(appController.getString(R.string.mod_change_countdown, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (modChangeDialog.isShowing()) modChangeDialog.dismiss();
                modChanged();
            }
        };
        modChangeTimer.start();
    }

    /** Ends personal conveyance / yard moves: logs the cleared special mode. */
    public void modChanged() {
        DosTouchListener.modStatusFlag = 0;
        try {
            appController.getStEventDutyStatusEds().setOtherReadings(new JSONObject(), EventType.DefaultAutomatic);
            appController.getStEventDutyStatusEds().initEventEds();
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);
        }
    }

    public boolean createPromptWarningDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) return false;
        promptWarningDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.warning_title)
                .setMessage(message)
                .setPositiveButton(R.string.action_ok, (d, w) -> d.dismiss())
                .create();
        return true;
    }

    private void cancelCountdown() {
        if (modChangeTimer != null) {
            modChangeTimer.cancel();
            modChangeTimer = null;
        }
    }
}
