/*
 * Builds and shows pop-up dialogs for the `AppController`: a guarded show and dismiss pair, a rule
 * picker with a filter and a confirmation step, a border-crossing rule-change notice, and a
 * firmware update prompt that counts skips. Each builder starts from the common pop layout, sets
 * the header, clears `pop_body` and inflates its own layout into it. It then wires the button
 * listeners and returns the dialog without showing it, so callers pass it to `showDialog`. Both
 * rule flows end in `CommonKt.afterRuleSwitch` with the caller's callback. The `ruleId` field
 * carries a selection from the list click to the confirm button.
 */
package com.zenvirio.trucktax.eld.common.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.BaseFullActivity;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.adapters.RuleAdapter;
import com.zenvirio.trucktax.eld.common.Calculation;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.CommonKt;
import com.zenvirio.trucktax.eld.common.Constants;
import com.zenvirio.trucktax.eld.common.PrefManager;
import com.zenvirio.trucktax.eld.db.eld.handler.FirmwareUpdatesHandler;
import com.zenvirio.trucktax.eld.db.eld.table.FirmwareUpdates;
import com.zenvirio.trucktax.eld.mixpanel.MixpanelEvents;
import com.zenvirio.trucktax.violation.db.Rule;

import java.util.ArrayList;

public class AppControllerDialog {
    private final String className = getClass().getSimpleName();
    private final AppController appController;
    /**
     * Shared by every rule list built from this instance, so the confirm button uses whichever
     * rule was tapped last.
     */
    private String ruleId;
    private RuleChangeCallBack ruleChangeCallBack = null;

    public AppControllerDialog(AppController ac) {
        this.appController = ac;
    }

    /**
     * Returns true on every path, so callers cannot tell whether the dialog actually appeared.
     */
    public boolean showDialog(AppCompatActivity activity, Dialog dialog) {
        //Guard Condition
        if (activity == null) return true;
        // Skips showing while the activity lacks window focus, for example while another window is
        // in front.
        if (!activity.hasWindowFocus()) return true;
        if (dialog == null) return true;
        if (dialog.isShowing()) return true;
        try {
            // Any exception from `show`, such as a window token that is no longer valid, is caught
            // and ignored.
            dialog.show();
        } catch (Exception e) {
        }
        return true;
    }

    public void dismissDialog(Dialog dialog) {
        Log.d(Common.LOG_TAG, "dismissDialog");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Log.d(Common.LOG_TAG, "dismissDialog end");
    }

    public Dialog createRuleList(ArrayList<Rule> ruleList, boolean manualChange, RuleChangeCallBack callback) {
        Dialog dialog = appController.getCommon().createPopLayout("");
        ((TextView) dialog.findViewById(com.eldmandate.hos.R.id.pop_header_text)).setText(R.string.violation_rule);
        ViewGroup viewGroup =
                dialog.findViewById(com.eldmandate.hos.R.id.pop_body);
        viewGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(appController.getCurrentActivity());
        View dialogView = inflater.inflate(R.layout.dialog_choose_rule, viewGroup);
        final RuleAdapter ruleAdapter = new RuleAdapter(appController.getCurrentActivity(), ruleList);
        final ListView listView = dialogView.findViewById(R.id.choose_rule_list);
        // Counted once the adapter is built, before any filtering, so it reflects the full list
        // passed in.
        final int count = ruleAdapter.getCount();
        EditText filterText = dialogView.findViewById(R.id.choose_rule_text);
        // Filtering is only offered for longer rule lists
        filterText.setEnabled(count > 5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) listView.getLayoutParams();
        if (filterText.isEnabled()) {
            // With the filter on, the list is fixed at 180 dp so it scrolls below the text field;
            // otherwise it wraps its content.
            layoutParams.height = (int) Calculation.dpToPx(appController.getCurrentActivity().getResources(), 180.0F);
            listView.setLayoutParams(layoutParams);
            filterText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filters on every keystroke, so the visible rows always match the current
                    // text.
                    ruleAdapter.getFilter().filter(s);
                }
            });
        } else {
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            listView.setLayoutParams(layoutParams);
        }
        listView.setAdapter(ruleAdapter);
        listView.setOnItemClickListener((adapterView, view1, i, l) -> {
            // Reading the item through the adapter maps the tapped position to the filtered row,
            // not the original list index.
            Rule ruleData = (Rule) adapterView.getAdapter().getItem(i);
            Log.d(Common.LOG_TAG, "Data: " + ruleData);
            ruleId = ruleData.getRuleId();
            ((TextView) dialog.findViewById(R.id.rule_confirmation)).setText(appController.getResources().getString(R.string.rule_confirmation, ruleData.getRuleDesc()));
            showHideList(dialog, false);
            // The dialog cannot be cancelled while the confirmation view shows; back restores
            // cancelling below.
            dialog.setCancelable(false);

        });
        dialogView.findViewById(R.id.rule_confirm_back).setOnClickListener(v -> {
            showHideList(dialog, true);
            dialog.setCancelable(true);
        });
        // Sends the chosen rule to the API, then runs the local rule-switch steps with the
        // caller's callback.
        dialogView.findViewById(R.id.rule_confirm_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            appController.getAppControllerApi().updateRuleByDriver(appController, ruleId);
            CommonKt.afterRuleSwitch(appController, ruleId, callback);
        });
        // The list's back button is hidden in every case.
        dialogView.findViewById(R.id.choose_rule_list_back).setVisibility(View.GONE);
        if (manualChange) {
            dialogView.findViewById(R.id.choose_rule_list_back).setOnClickListener(v -> dialog.dismiss());
        }
        showHideList(dialog, true);
        // Only a manual change can be cancelled with back or an outside tap.
        dialog.setCancelable(manualChange);
        if (manualChange) {
            // Cancelling resets the duty cycle toggle from the saved country code (default "US"):
            // checked unless its country id is 1.
            dialog.setOnCancelListener(dialog1 -> {
                ((ToggleButton) appController.getCurrentActivity().findViewById(R.id.duty_cycle_toggle)).setChecked(CommonKt.Companion.getCountryIdFromCode(appController.getPrefManager().get(PrefManager.COUNTRY_CODE, "US")) != 1);
            });
        }
        return dialog;
    }

    /**
     * The list view and the confirmation view are shown one at a time, never both.
     */
    private void showHideList(Dialog dialog, boolean isList) {
        (dialog.findViewById(R.id.rule_change_layout)).setVisibility(isList ? View.VISIBLE : View.GONE);
        (dialog.findViewById(R.id.rule_confirmation_layout)).setVisibility(isList ? View.GONE : View.VISIBLE);
    }

    /**
     * For a manual change, OK records an analytics event and then switches, and cancel resets the
     * toggle. Otherwise the switch runs at once while the dialog is being built, and OK only
     * dismisses it.
     */
    public Dialog showBorderCrossDialog(String ruleNo, String fromRuleNo, boolean manualChange, RuleChangeCallBack callBack) {
        // Index 2 of the stack trace is normally this method's caller, so the enter and exit logs
        // name the calling method.
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);
        Dialog dialog = appController.getCommon().createPopLayout("info");
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(com.eldmandate.hos.R.id.pop_header_text)).setText(R.string.rule_change_info);
        ViewGroup viewGroup =
                dialog.findViewById(com.eldmandate.hos.R.id.pop_body);
        viewGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(appController.getCurrentActivity());
        View dialogView = inflater.inflate(R.layout.dialog_cross_border_info, viewGroup);
        ((TextView) dialogView.findViewById(R.id.cross_border_from_value)).setText(fromRuleNo);
        ((TextView) dialogView.findViewById(R.id.cross_border_to_value)).setText(ruleNo);
        dialogView.findViewById(R.id.cross_border_ok).setOnClickListener(v -> {
            dialog.dismiss();
            if (manualChange) {
                MixpanelEvents.setDutyCycleChanged(appController, fromRuleNo, ruleNo);
                CommonKt.afterRuleSwitch(appController, ruleNo, callBack);
            }
        });
        if (manualChange) {
            dialogView.findViewById(R.id.cross_border_cancel).setOnClickListener(v -> {
                dialog.dismiss();
                ((ToggleButton) appController.getCurrentActivity().findViewById(R.id.duty_cycle_toggle)).setChecked(CommonKt.Companion.getCountryIdFromCode(appController.getPrefManager().get(PrefManager.COUNTRY_CODE, "US")) != 1);
            });
        } else {
            CommonKt.afterRuleSwitch(appController, ruleNo, callBack);
        }
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + className + " - " + methodName);
        return dialog;
    }

    public interface RuleChangeCallBack {
        void onRuleChange(String s);
    }

    /**
     * The prompt text depends on how often this device, keyed by its connecting SSID, has been
     * skipped. A missing record counts as zero.
     */
    public Dialog createFirmwareUpdateDialog(Long firmwareVersionId) {
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);
        Dialog dialog = appController.getCommon().createPopLayout("info");
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(com.eldmandate.hos.R.id.pop_header_text)).setText(R.string.firmware_update_title);
        ViewGroup viewGroup =
                dialog.findViewById(com.eldmandate.hos.R.id.pop_body);
        viewGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(appController.getCurrentActivity());
        View dialogView = inflater.inflate(R.layout.dialog_update_firmware, viewGroup);
        TextView infoText = dialogView.findViewById(R.id.firmware_update_info_text);
        FirmwareUpdatesHandler firmwareUpdatesHandler = new FirmwareUpdatesHandler();
        FirmwareUpdates firmwareUpdate = firmwareUpdatesHandler.getFirmwareData(appController.getObdController().getConnectingSSID());
        Integer skipCount = 0;
        if (firmwareUpdate != null) {
            skipCount = firmwareUpdate.getSkipCount();
        }
        // 1 shows the reminder with skip allowed, and 2 shows the final message with skip hidden.
        // Zero and any other count show the first message.
        switch (skipCount) {
            case 1:
                infoText.setText(R.string.firmware_update_reminder_message);
                dialogView.findViewById(R.id.firmware_update_skip).setVisibility(View.VISIBLE);
                break;
            case 2:
                infoText.setText(R.string.firmware_update_final_message);
                dialogView.findViewById(R.id.firmware_update_skip).setVisibility(View.GONE);
                break;
            default:
                infoText.setText(R.string.firmware_update_initial_message);
                dialogView.findViewById(R.id.firmware_update_skip).setVisibility(View.VISIBLE);
        }
        dialogView.findViewById(R.id.firmware_update_ok).setOnClickListener(v -> {
            appController.saveExtraEventLogs(17, appController.getString(R.string.f_w_pop_user_clicked_update_button));
            // Updating stores the current time and resets the skip count to 0 for this SSID.
            firmwareUpdatesHandler.saveFirmwareData(appController.getObdController().getConnectingSSID(), System.currentTimeMillis(), 0, firmwareVersionId);
            dialog.dismiss();
            if (appController.getObdController() != null) {
                // The firmware update starts 3000 ms after the dialog closes, posted on the app
                // handler.
                appController.getHandler().postDelayed(() -> {
                    appController.getObdController().updateFirmware();
                }, 3000);
                // Returns the driver to the dashboard unless it is already the current screen.
                appController.getCurrentActivity().runOnUiThread(() -> {
                    if (!(appController.getCurrentActivity() instanceof DashboardActivity)) {
                        appController.getCurrentActivity().finish();
                        BaseFullActivity baseFullActivity = appController.getCurrentActivity();
                        baseFullActivity.startActivity(new Intent(baseFullActivity, DashboardActivity.class));
                    }
                });
            }
        });
        // An effectively final copy lets the skip listener use the count read above.
        final Integer finalSkipCount = skipCount;
        dialogView.findViewById(R.id.firmware_update_skip).setOnClickListener(v -> {
            appController.saveExtraEventLogs(18, appController.getString(R.string.f_w_pop_user_clicked_skip_button));
            // Each skip stores the count plus one; for example, 1 becomes 2, so the next prompt is
            // the final one with no skip button.
            firmwareUpdatesHandler.saveFirmwareData(appController.getObdController().getConnectingSSID(), System.currentTimeMillis(), finalSkipCount + 1, firmwareVersionId);
            dialog.dismiss();
        });
        // Cancel saves nothing, so the stored skip count stays the same.
        dialogView.findViewById(R.id.firmware_update_cancel).setOnClickListener(v -> dialog.dismiss());
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + className + " - " + methodName);
        return dialog;
    }
}
