/*
 * Loads a driver's certified dates, pending dates and per-date certification history from the
 * server, and renders them into the lists of a self-certification fragment. Each loader parses the
 * driver id from the stored driver details and sends it with the uuid and auth token held in
 * preferences. The list and V11 history loaders use a Retrofit client that is created on first use
 * and then shared; getCertifiedHistory builds a Volley POST instead. On a successful body, each
 * date becomes a JSONObject row, a fresh adapter is set, and the list height is recomputed. Other
 * outcomes end in either a token-expired dialog for code 401 or an error popup whose text is
 * chosen by matching exception names.
 */
package com.zenvirio.trucktax.eld.service;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvirio.trucktax.eld.plus.framework.constants.JsonKeysV6;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.activity.fragment.SelfCertificationFragment;
import com.zenvirio.trucktax.eld.adapters.CertifiedDatesAdapter;
import com.zenvirio.trucktax.eld.adapters.PendingDatesAdapter;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.CommonKt;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.Constants;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.enums.LogTypes;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.UnidentifiedLogs;
import com.zenvirio.trucktax.eld.service.retrofit.ApiClient;
import com.zenvirio.trucktax.eld.service.retrofit.api.RestClient;
import com.zenvirio.trucktax.eld.service.retrofit.model.CarrierEditedLogs;
import com.zenvirio.trucktax.eld.service.retrofit.model.DriverCertifiedHistoryResponse;
import com.zenvirio.trucktax.eld.service.retrofit.model.PendingDates;
import com.zenvirio.trucktax.eld.service.retrofit.model.SelfCertificateLogResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one fragment, one activity and one lazily built REST client. Its loaders write straight
 * into the fragment's public views and lists, so it is bound to a single screen at a time.
 */
public class SelfCertificationApi {

    /**
     * Holds the latest list request. Both getCertifiedDatesV11 and getPendingDatesV11 assign it,
     * so starting one replaces the reference to the other's call; the shown code never reads it
     * back.
     */
    private Call<SelfCertificateLogResponse> callSelfCertificationLogsByUser;
    /**
     * Supplies driver details, stored preferences, the current activity, resources, the
     * token-expired dialog target and the Volley request queue.
     */
    private AppController appController;
    /**
     * Used to post work to the UI thread, to resolve strings and colors, and to inflate the error
     * layout. It is null when the one-argument constructor is used.
     */
    private DashboardActivity activity;
    /**
     * The screen whose lists, buttons, progress bar, no-data text and banner every successful
     * response rewrites. It is null after the one-argument constructor.
     */
    private SelfCertificationFragment scFragment;
    /**
     * Built by the first V11 call with the default timeout and the application context, then
     * reused by later calls on this instance.
     */
    private RestClient restClient;
    /**
     * Written into the entry log line together with the method name.
     */
    private final String className = "SelfCertificationApi";
    /**
     * Latest certified-history call from getCertifiedHistoryV11. It is assigned but not read again
     * in the shown code.
     */
    private Call<DriverCertifiedHistoryResponse> call;
    /**
     * Leaves activity and scFragment null. Every loader below reads at least one of them, so only
     * the three-argument constructor fits them.
     */
    public SelfCertificationApi(AppController appController) {
        this.appController = appController;
    }
    /**
     * Binds this instance to one dashboard and its self-certification fragment. The fragment is
     * then mutated from the UI thread in the response callbacks.
     */
    public SelfCertificationApi(AppController appController, DashboardActivity activity, SelfCertificationFragment scFragment) {
        this.appController = appController;
        this.activity = activity;
        this.scFragment = scFragment;
    }

    /**
     * Requests the driver's logs with status "C" and, on success, fills certifiedDateList with
     * only the dates that Common.isDateWithinOneMonth accepts. It then marks the certified tab as
     * selected.
     */
    public void getCertifiedDatesV11(final Context context) {

        // The name comes from element 2 of the current stack trace and is used only in the entry
        // log here.
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);
        // Lazy creation means the first call of any V11 loader pays for building the client; later
        // calls reuse it.
        if (restClient == null) {
            restClient = ApiClient.getV11Client(ApiClient.DEFAULT_TIMEOUT_MS, appController.getApplicationContext()).create(RestClient.class);
        }
        try {
            // A missing userId key raises JSONException, which jumps to the catch at the end, so
            // no request is sent. A non-numeric id throws NumberFormatException, which that catch
            // does not handle.
            int driverId = Integer.parseInt(appController.getDriverDetails().getString("userId"));
            // This request differs from the one in getPendingDatesV11 only in the last argument,
            // "C" here and "P" there. Both share the same endpoint and response type.
            callSelfCertificationLogsByUser =
                    restClient.getSelfCertificationLogsByUser(appController.getPrefManager().get("uuid", ""),
                            appController.getPrefManager().get("authToken", ""),
                            "YOUR_TENANT_ID",
                            driverId, "C");

            // The request runs asynchronously. The fragment is touched only from the callbacks,
            // and the success path reaches it through activity.runOnUiThread.
            callSelfCertificationLogsByUser.enqueue(new Callback<SelfCertificateLogResponse>() {
                @Override
                public void onResponse(Call<SelfCertificateLogResponse> call, Response<SelfCertificateLogResponse> response) {
                    if (response.body() != null) {
                        Log.d(Common.LOG_TAG, "Response body value" + response.body().getSuccess() + " " + response.body().getCode());
                    }
                    // Success is judged by the body's own success flag and code field, not by the
                    // HTTP status. A body with code 200 but success false goes to the error
                    // branch.
                    if (response.body() != null && response.body().getSuccess() && response.body().getCode() == 200) {
                        // All list and view updates are posted to the activity's UI thread,
                        // because they change Android views.
                        activity.runOnUiThread(() -> {
                            try {
                                // There are three outcomes. A non-empty list is rendered; an empty
                                // list shows the "no certified logs" text; a null list shows the
                                // generic error text in yellow.
                                if (response.body().getData().getPendingDates() != null
                                        && (response.body().getData().getPendingDates().size()) > 0) {
                                    ArrayList<PendingDates> arrayList_certified = response.body().getData().getPendingDates();
                                    // A new list replaces the old one, so reloading the tab does
                                    // not duplicate rows.
                                    scFragment.certifiedDateList = new ArrayList<>();
                                    scFragment.lvCertified.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < arrayList_certified.size(); i++) {
                                        PendingDates certifiedDate = arrayList_certified.get(i);
                                        // Dates outside the one-month window are dropped. For
                                        // example, if 3 dates come back and only 2 pass, the
                                        // adapter gets 2 rows. If none pass, the list stays
                                        // visible with 0 rows and no no-data text is shown.
                                        if (Common.isDateWithinOneMonth(certifiedDate.getCertificationDate())) {
                                            // Each row carries the keys dates, count and
                                            // isChecked, with isChecked starting false. The
                                            // adapter is built over these objects.
                                            JSONObject object = new JSONObject();
                                            object.put("dates", certifiedDate.getCertificationDate());
                                            object.put("count", certifiedDate.getCount());
                                            object.put("isChecked", false);
                                            scFragment.certifiedDateList.add(object);
                                        }
                                    }
                                    // The adapter is rebuilt on every load over the new list,
                                    // rather than notified of a change.
                                    scFragment.certifiedDatesAdapter = new CertifiedDatesAdapter(activity, scFragment.certifiedDateList, context);
                                    scFragment.lvCertified.setAdapter(scFragment.certifiedDatesAdapter);
                                    CertifiedDatesAdapter adapterLog = (CertifiedDatesAdapter) scFragment.lvCertified.getAdapter();
                                    // The adapter is read back from the list view, so this must
                                    // follow setAdapter. The height is then computed from its
                                    // rows.
                                    scFragment.setLogListViewHeightBasedOnItems(scFragment.lvCertified, adapterLog);
                                } else if (response.body().getData().getPendingDates() != null && response.body().getData().getPendingDates().isEmpty()) {
                                    // An empty response hides the list and clears any rows left
                                    // from a previous load, so the cached list matches the screen.
                                    scFragment.lvCertified.setVisibility(View.GONE);
                                    scFragment.tvNoData.setVisibility(View.VISIBLE);
                                    scFragment.tvNoData.setText(R.string.no_certified_logs_avail);
                                    scFragment.tvNoData.setTextColor(Common.getColorFromAttr(activity, R.attr.textDefaultColor));
                                    if(scFragment.certifiedDateList != null && scFragment.certifiedDateList.size() != 0) {
                                        scFragment.certifiedDateList.clear();
                                    }

                                } else {
                                    // Reached when the pending-dates field is null. The list is
                                    // hidden and the generic error text is shown in yellow.
                                    scFragment.lvCertified.setVisibility(View.GONE);
                                    scFragment.tvNoData.setVisibility(View.VISIBLE);
                                    scFragment.tvNoData.setText(R.string.error_msg);
                                    scFragment.tvNoData.setTextColor(activity.getResources().getColor(R.color.colorYellow));
                                    if(scFragment.certifiedDateList != null && scFragment.certifiedDateList.size() != 0) {
                                        scFragment.certifiedDateList.clear();
                                    }
                                }
                                // Both tab buttons are enabled again after a 200 response, or
                                // after a failed request (showLoadFailure). The error path leaves
                                // their state unchanged.
                                scFragment.hideProgressBar();
                                scFragment.btnPending.setEnabled(true);
                                scFragment.btnCertified.setEnabled(true);
                                // Marks the certified tab as selected and the pending tab as not
                                // selected, whichever branch above ran.
                                Common.setButtonSelection(activity, scFragment.btnPending, false);
                                Common.setButtonSelection(activity, scFragment.btnCertified, true);
                            } catch (JSONException e) {
                                // A failed put lands here. Only prgBar is hidden; hideProgressBar
                                // and the button updates above are skipped on this path.
                                scFragment.prgBar.setVisibility(View.GONE);
                                ErrorLog.mErrorLog(e);
                            }
                        });
                    } else {
                        // Code 401 in the body opens the token-expired dialog, but only when there
                        // is a current activity. This branch leaves the fragment's views
                        // untouched.
                        if (response.body() != null && response.body().getCode() == 401) {
                            if(appController != null && appController.getCurrentActivity() != null) {
                                CommonKt.showTokenExpiredDialog(appController);
                            }
                        } else {
                            if (response.body() != null)
                                Log.d(Common.LOG_TAG, "Response body value" + response.body().getSuccess() + " " + response.body().getCode());
                            // Unlike the success path, this code runs on the callback thread, and
                            // it checks the fragment and its progress bar for null before hiding
                            // the bar.
                            if (scFragment != null && scFragment.prgBar != null) {
                                scFragment.prgBar.setVisibility(View.GONE);
                            }
                            // The message picked depends on the body's error text. Text containing
                            // "java.net.ConnectException" gives net_not_avail; text containing
                            // "UnknownHostException" gives ser_not_reach. A null body or any other
                            // text gives un_kwn_err.
                            String err_msg = null;
                            if (response.body() != null) err_msg = response.body().getErrorMessage();
                            String errorMsg = null;
                            if (err_msg != null && err_msg.contains("java.net.ConnectException")) {
                                errorMsg = activity.getString(R.string.net_not_avail);
                            } else if (err_msg != null && err_msg.contains("UnknownHostException")) {
                                errorMsg = activity.getString(R.string.ser_not_reach);
                            } else {
                                errorMsg = activity.getString(R.string.un_kwn_err);
                            }
                            Log.d(Common.LOG_TAG, "Entering Error Message: " + errorMsg);
                            showServerError(errorMsg);
                        }
                    }
                }

                // Called when no response arrives, for example when the connection fails.
                // showLoadFailure re-enables both tabs and picks the message from the throwable.
                @Override
                public void onFailure(Call<SelfCertificateLogResponse> call, Throwable t) {
                    Log.d(Common.LOG_TAG, "SelfCertificateLog Not Available!");
                    showLoadFailure(t);
                }
            });

        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
        }

    }

    /**
     * Requests the logs with status "P" and builds one sectioned list. It has headed sections for
     * unidentified dates, carrier-edited dates and regular pending dates, in that order. It also
     * records the carrier-edited count and marks the pending tab as selected.
     */
    public void getPendingDatesV11( final Context context) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);
        if (restClient == null) {
            restClient = ApiClient.getV11Client(ApiClient.DEFAULT_TIMEOUT_MS, appController.getApplicationContext()).create(RestClient.class);
        }
        try {
            int driverId = Integer.parseInt(appController.getDriverDetails().getString("userId"));
            callSelfCertificationLogsByUser =
                    restClient.getSelfCertificationLogsByUser(appController.getPrefManager().get("uuid", ""),
                            appController.getPrefManager().get("authToken", ""),
                            "YOUR_TENANT_ID",
                            driverId, "P");

            callSelfCertificationLogsByUser.enqueue(new Callback<SelfCertificateLogResponse>() {
                @Override
                public void onResponse(Call<SelfCertificateLogResponse> call, Response<SelfCertificateLogResponse> response) {

                    // The null check on response is kept in both log and success tests; the error
                    // branch below calls response.body() again.
                    if (response != null && response.body() != null) {
                        Log.d(Common.LOG_TAG, "Response body value" + response.body().getSuccess() + " " + response.body().getCode());
                    }
                    if (response != null && response.body() != null && response.body().getSuccess() && response.body().getCode() == 200) {
                        activity.runOnUiThread(() -> {

                            try {
                                // Each of the three lists may be null, empty or filled. The
                                // branches below depend on which combination arrives.
                                ArrayList<UnidentifiedLogs> arrayList_unidentified = response.body().getData().getUnidentifiedDates();
                                ArrayList<CarrierEditedLogs> arrayList_carrierEdited = response.body().getData().getCarrierEditedDates();
                                ArrayList<PendingDates> arrayList_pending = response.body().getData().getPendingDates();

                                // The count is stored only when the carrier-edited list is
                                // non-null. A null list leaves the earlier stored value in place.
                                if (arrayList_carrierEdited != null)
                                    appController.setCarrierEditedLog(arrayList_carrierEdited.size());
                                // The dashboard's certify-tab icon reflects whether any
                                // carrier-edited dates exist, and it is updated only while the
                                // current activity is a DashboardActivity.
                                if (appController.getCurrentActivity() instanceof DashboardActivity) {
                                    ((DashboardActivity) appController.getCurrentActivity()).updateCertifyTabViewIconForCarrierLog(arrayList_carrierEdited != null && arrayList_carrierEdited.size() > 0);
                                }
                                // Rendering runs if at least one of the three lists has entries.
                                // Each filled list then adds one header row followed by its date
                                // rows.
                                if (((arrayList_unidentified != null && arrayList_unidentified.size() > 0) ||
                                        (arrayList_carrierEdited != null && arrayList_carrierEdited.size() > 0)) ||
                                        (arrayList_pending != null && arrayList_pending.size() > 0)) {

                                    //Render Unidentified Logs
                                    if (arrayList_unidentified != null && arrayList_unidentified.size() > 0) {
                                        // pendingDateList is created only when null and is not
                                        // cleared here. New rows are therefore appended after
                                        // anything it already holds; the empty and error branches
                                        // below are what clear it.
                                        if (scFragment.pendingDateList == null)
                                            scFragment.pendingDateList = new ArrayList<>();
                                        // Any unidentified date shows the review banner.
                                        scFragment.reviewCarrierEditsBanner.setVisibility(View.VISIBLE);
                                        //Adding the Header entry in the List
                                        JSONObject firstObjects = new JSONObject();
                                        firstObjects.put("isHeader", true);
                                        firstObjects.put(LogTypes.isUnidentified.name(), true);
                                        // A header row marks the start of a section. Its LogTypes
                                        // key, here isUnidentified, tells the adapter which
                                        // section follows.
                                        scFragment.pendingDateList.add(firstObjects);
                                        // Unidentified dates are added without the one-month
                                        // filter that regular pending dates get, and without an
                                        // isChecked key.
                                        for (int i = 0; i < arrayList_unidentified.size(); i++) {
                                            UnidentifiedLogs unidentifiedDate = arrayList_unidentified.get(i);
                                            //Adding the date entries after the header
                                            JSONObject object = new JSONObject();
                                            object.put("isHeader", false);
                                            object.put("dates", unidentifiedDate.getCertificationDate());
                                            object.put("count", unidentifiedDate.getCount());
                                            object.put(LogTypes.isUnidentified.name(), true);
                                            scFragment.pendingDateList.add(object);
                                        }
                                        // The flag is set for unidentified dates as well. This
                                        // stops the regular section below from hiding the banner.
                                        scFragment.isCarrierEditedExists = true;
                                    }

                                    //Render Carrier Edited Logs
                                    if (arrayList_carrierEdited != null && arrayList_carrierEdited.size() > 0) {
                                        if (scFragment.pendingDateList == null)
                                            scFragment.pendingDateList = new ArrayList<>();
                                        scFragment.reviewCarrierEditsBanner.setVisibility(View.VISIBLE);
                                        //Adding the Header entry in the List
                                        JSONObject firstObjects = new JSONObject();
                                        firstObjects.put("isHeader", true);
                                        firstObjects.put(LogTypes.isCarrierEdited.name(), true);
                                        // If both the unidentified and carrier-edited lists are
                                        // filled, this header follows the last unidentified row.
                                        scFragment.pendingDateList.add(firstObjects);

                                        for (int i = 0; i < arrayList_carrierEdited.size(); i++) {
                                            CarrierEditedLogs carrierEditedDate = arrayList_carrierEdited.get(i);
                                            //Adding the date entries after the header
                                            JSONObject object = new JSONObject();
                                            object.put("isHeader", false);
                                            object.put("dates", carrierEditedDate.getCertificationDate());
                                            object.put("count", carrierEditedDate.getCount());
                                            object.put(LogTypes.isCarrierEdited.name(), true);
                                            scFragment.pendingDateList.add(object);
                                        }
                                        scFragment.isCarrierEditedExists = true;
                                    }

                                    if (arrayList_pending != null && arrayList_pending.size() > 0) {
                                        // The banner is hidden only if neither earlier section set
                                        // the flag. The flag lives on the fragment and is reset
                                        // only in the two branches further down, so a true value
                                        // from an earlier load also keeps the banner.
                                        if (!scFragment.isCarrierEditedExists)
                                            scFragment.reviewCarrierEditsBanner.setVisibility(View.GONE);

                                        if (scFragment.pendingDateList == null)
                                            scFragment.pendingDateList = new ArrayList<>();
                                        //Adding the Header entry in the List
                                        JSONObject firstObjects = new JSONObject();
                                        firstObjects.put("isHeader", true);
                                        firstObjects.put(LogTypes.isRegular.name(), true);
                                        // The regular header is added even if every date below
                                        // fails the one-month check. In that case the section has
                                        // a header and no rows.
                                        scFragment.pendingDateList.add(firstObjects);

                                        for (int i = 0; i < arrayList_pending.size(); i++) {
                                            PendingDates pendingDate = arrayList_pending.get(i);
                                            // Worked case: 1 unidentified date, no carrier edits,
                                            // and 3 pending dates of which 2 are within a month.
                                            // The list becomes header, row, header, row, row,
                                            // which is 5 entries.
                                            if (Common.isDateWithinOneMonth(pendingDate.getCertificationDate())) {
                                                //Adding the date entries after the header
                                                JSONObject object = new JSONObject();
                                                object.put("isHeader", false);
                                                object.put("dates", pendingDate.getCertificationDate());
                                                object.put("count", pendingDate.getCount());
                                                // Only regular pending rows carry isChecked,
                                                // starting false. Unidentified and carrier-edited
                                                // rows have no such key.
                                                object.put("isChecked", false);
                                                object.put(LogTypes.isRegular.name(), true);
                                                scFragment.pendingDateList.add(object);
                                            }
                                        }
                                    }
                                    // pendingDateList cannot be null here, because whichever
                                    // section had entries created it if needed.
                                    Log.d(Common.LOG_TAG, "The updated list is" + scFragment.pendingDateList.toString());
                                    // The select-all checkbox is hidden in all three outcomes of
                                    // this method.
                                    scFragment.cbSelectAll.setVisibility(View.GONE);
                                    // The fragment is passed to the adapter as well, unlike the
                                    // certified adapter, which gets only the activity, list and
                                    // context.
                                    scFragment.pendingDatesAdapter = new PendingDatesAdapter(activity, scFragment.pendingDateList,
                                            context, scFragment);
                                    scFragment.lvPending.setAdapter(scFragment.pendingDatesAdapter);
                                    PendingDatesAdapter adapterLog = (PendingDatesAdapter) scFragment.lvPending.getAdapter();
                                    scFragment.setLogListViewHeightBasedOnItems(scFragment.lvPending, adapterLog);
                                    scFragment.autoScroll();
                                    scFragment.lvPending.setVisibility(View.VISIBLE);
                                    // Handler() binds to the looper of the current thread, which
                                    // is the UI thread inside runOnUiThread. After 1000 ms the
                                    // adapter is rebuilt over the same list, the height is
                                    // recomputed and the list is scrolled again. In this branch
                                    // the progress bar is hidden only then.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            scFragment.pendingDatesAdapter = new PendingDatesAdapter(
                                                    activity, scFragment.pendingDateList, context,
                                                    scFragment);
                                            scFragment.lvPending.setAdapter(scFragment.pendingDatesAdapter);
                                            PendingDatesAdapter adapterLog = (PendingDatesAdapter) scFragment.lvPending.getAdapter();
                                            scFragment.setLogListViewHeightBasedOnItems(scFragment.lvPending, adapterLog);
                                            scFragment.autoScroll();
                                            scFragment.hideProgressBar();
                                        }
                                    }, 1000);
                                } else if (arrayList_pending != null && arrayList_carrierEdited != null && arrayList_unidentified != null) {
                                    scFragment.isCarrierEditedExists = false;
                                    scFragment.reviewCarrierEditsBanner.setVisibility(View.GONE);
                                    scFragment.cbSelectAll.setVisibility(View.GONE);
                                    scFragment.lvPending.setVisibility(View.GONE);
                                    scFragment.tvNoData.setVisibility(View.VISIBLE);
                                    scFragment.tvNoData.setText(R.string.no_pending_certificates);
                                    scFragment.tvNoData.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                                    if(scFragment.pendingDateList != null && scFragment.pendingDateList.size() != 0) {
                                        scFragment.pendingDateList.clear();
                                    }
                                    scFragment.hideProgressBar();
                                } else {
                                    scFragment.isCarrierEditedExists = false;
                                    scFragment.reviewCarrierEditsBanner.setVisibility(View.GONE);
                                    scFragment.cbSelectAll.setVisibility(View.GONE);
                                    scFragment.lvPending.setVisibility(View.GONE);
                                    scFragment.tvNoData.setVisibility(View.VISIBLE);
                                    scFragment.tvNoData.setText(R.string.error_msg);
                                    scFragment.tvNoData.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                                    if(scFragment.pendingDateList != null && scFragment.pendingDateList.size() != 0) {
                                        scFragment.pendingDateList.clear();
                                    }
                                    scFragment.hideProgressBar();
                                }
                                scFragment.btnPending.setEnabled(true);
                                scFragment.btnCertified.setEnabled(true);
                                // Marks the pending tab as selected and the certified tab as not
                                // selected, whichever branch above ran.
                                Common.setButtonSelection(activity, scFragment.btnPending, true);
                                Common.setButtonSelection(activity, scFragment.btnCertified, false);
                            } catch (JSONException e) {
                                // On a JSON failure, only the progress bar is hidden. The tab
                                // buttons keep whatever enabled state they had before this call.
                                scFragment.prgBar.setVisibility(View.GONE);
                                ErrorLog.mErrorLog(e);
                            }
                        });
                    } else {
                        // Same 401 handling as the certified loader, judged by the body's code
                        // field.
                        if (response.body() != null && response.body().getCode() == 401) {
                            if(appController != null && appController.getCurrentActivity() != null) {
                                CommonKt.showTokenExpiredDialog(appController);
                            }
                        } else {
                            if (scFragment != null && scFragment.prgBar != null) {
                                scFragment.prgBar.setVisibility(View.GONE);
                            }
                            // Any non-401 failure resets the stored carrier-edited count to 0.
                            appController.setCarrierEditedLog(0);
                            String err_msg = null;
                            if (response.body() != null) err_msg = response.body().getErrorMessage();
                            String errorMsg = null;
                            // response.message() is the HTTP reason text. It is compared, ignoring
                            // case, with one fixed sentence before the body's error text is
                            // examined. A match gives ser_not_reach even if the body names a
                            // different exception.
                            if (response.message().equalsIgnoreCase("Unable to make a connection. Please check your internet")) {
                                errorMsg = activity.getString(R.string.ser_not_reach);
                            } else if (err_msg != null && err_msg.contains("java.net.ConnectException")) {
                                errorMsg = activity.getString(R.string.net_not_avail);
                            } else if (err_msg != null && err_msg.contains("UnknownHostException")) {
                                errorMsg = activity.getString(R.string.ser_not_reach);
                            } else {
                                errorMsg = activity.getString(R.string.un_kwn_err);
                            }
                            Log.d(Common.LOG_TAG, "Entering Error Message: " + errorMsg);
                            showServerError(errorMsg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<SelfCertificateLogResponse> call, Throwable t) {
                    // A transport failure also zeroes the carrier-edited count, the same as an
                    // error response.
                    appController.setCarrierEditedLog(0);
                    Log.d(Common.LOG_TAG, "SelfCertificateLog Not Available!");
                    showLoadFailure(t);
                }
            });

        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
        }
    }

    /**
     * Loads the certified history for one chosen date into lvCertifiedCount and updates the
     * resubmission text. choosenDate must be a decimal integer string: "abc" throws
     * NumberFormatException, which the JSONException catch below does not handle.
     */
    public void getCertifiedHistoryV11(final String choosenDate, Context context) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);
        // The progress bar is shown before the request, and each callback hides it.
        scFragment.prgBar.setVisibility(View.VISIBLE);
        if (restClient == null) {
            restClient = ApiClient.getV11Client(ApiClient.DEFAULT_TIMEOUT_MS, appController.getApplicationContext()).create(RestClient.class);
        }
        try {
            // The id is parsed the same way as in the list loaders. A missing key ends in the
            // catch at the bottom with no request sent.
            Integer driverId = Integer.parseInt(appController.getDriverDetails().getString("userId"));
            call = restClient.getDriverCertifiedHistory(appController.getPrefManager().get("uuid", ""),
                    appController.getPrefManager().get("authToken", ""),
                    "YOUR_TENANT_ID",
                    Integer.parseInt(choosenDate), driverId);
            call.enqueue(new Callback<DriverCertifiedHistoryResponse>() {
                @Override
                public void onResponse(Call<DriverCertifiedHistoryResponse> call, Response<DriverCertifiedHistoryResponse> response) {
                    // The bar is hidden first, so every response path, including the error popup
                    // path, leaves it hidden.
                    scFragment.prgBar.setVisibility(View.GONE);
                    // Success is judged by the body's success flag and code, as in the list
                    // loaders.
                    if (response != null && response.body() != null && response.body().getSuccess() && response.body().getCode() == 200) {
                        // The data is a list of date strings. Each string becomes a row with that
                        // string under dates.
                        List<String> listData = response.body().getData();
                        scFragment.certifiedDateList = new ArrayList<>();
                        for (int i = 0; i < listData.size(); i++) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("dates", listData.get(i));
                                object.put("count", "0");
                            } catch (JSONException e) {
                                // A put failure is rethrown unchecked rather than logged, so it
                                // escapes the callback.
                                throw new RuntimeException(e);
                            }
                            // As in the Volley version below, the list is created anew for each
                            // response. Each row has count "0" stored as a string.
                            scFragment.certifiedDateList.add(object);
                        }
                        scFragment.certifiedDatesAdapter = new CertifiedDatesAdapter(activity, scFragment.certifiedDateList,
                                context);
                        // The history goes into lvCertifiedCount, a separate list view from
                        // lvCertified, which the certified-dates loader fills.
                        scFragment.lvCertifiedCount.setAdapter(scFragment.certifiedDatesAdapter);
                        CertifiedDatesAdapter adapterLog = (CertifiedDatesAdapter) scFragment.lvCertifiedCount.getAdapter();
                        scFragment.setLogListViewHeightBasedOnItems(scFragment.lvCertifiedCount, adapterLog);
                        // The resubmission text is filled with the number of rows in the adapter,
                        // that is, this response's dates.
                        scFragment.tvResubmissionCount.setText(appController.getResources().getString(R.string.cer_comments_re_sub,
                                scFragment.certifiedDatesAdapter.getCount()));
                        // a successful load shows no error dialog
                        return;
                    } else if (response != null && response.body() != null) {
                        // For code 401, the token dialog is opened and control then falls through.
                        // Unlike the two list loaders, a 401 here also reaches the error popup
                        // below.
                        if (response.body().getCode() == 401) {
                            if (appController != null && appController.getCurrentActivity() != null) {
                                CommonKt.showTokenExpiredDialog(appController);
                            }
                        }
                    }
                    // Reached for any non-success body, including 401, and for a null body. A null
                    // body leaves err_msg null and produces un_kwn_err.
                    scFragment.prgBar.setVisibility(View.GONE);
                    String err_msg = null;
                    if (response.body() != null)
                        err_msg = response.body().getErrorMessage();
                    String errorMsg = null;
                    // Uses the same substring checks as the list loaders: ConnectException first,
                    // then UnknownHostException, otherwise the unknown-error text.
                    if (err_msg != null && err_msg.contains("java.net.ConnectException")) {
                        errorMsg = activity.getString(R.string.net_not_avail);
                    } else if (err_msg != null && err_msg.contains("UnknownHostException")) {
                        errorMsg = activity.getString(R.string.ser_not_reach);
                    } else {
                        errorMsg = activity.getString(R.string.un_kwn_err);
                    }
                    Log.d(Common.LOG_TAG, "Entering Error Message: " + errorMsg);
                    showServerError(errorMsg);
                }

                @Override
                public void onFailure(Call<DriverCertifiedHistoryResponse> call, Throwable t) {
                    scFragment.prgBar.setVisibility(View.GONE);
                    Log.d(Common.LOG_TAG, "History Dates Not Available!");
                }
            });
        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
        }
    }


    /**
     * Uses Volley to post userId and choosenDate to the v5 history endpoint, sending choosenDate
     * as text, not parsed. It fills lvCertifiedCount the same way as getCertifiedHistoryV11.
     */
    public void getCertifiedHistory(final String choosenDate, final Context context) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        // Shown at once on the calling thread, which must therefore be the UI thread.
        scFragment.prgBar.setVisibility(View.VISIBLE);
        JSONObject reqObject = null;
        try {
            // The object is created before the puts. If a put fails, a non-null object is still
            // logged and sent, lacking the keys after the failing one.
            reqObject = new JSONObject();
            reqObject.put("userId", appController.getDriverDetails().getString("userId"));
            reqObject.put("choosenDate", choosenDate);
        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
        }
        Log.d(Common.LOG_TAG, "v5/getDriverCertifiedHistory --> Minimized Request: " + reqObject.toString());

        // Keys are shortened before sending and restored in the response below, so the rest
        // of the code reads full key names such as historyDates.
        reqObject = JsonKeysV6.minimizeJsonKey(reqObject);
        Log.d(Common.LOG_TAG, "v5/getDriverCertifiedHistory --> Minimized Request: " + reqObject.toString());

        // The endpoint is built from Configurations.API_PATH, and the path name appears in every
        // log line of this method.
        String url = Configurations.API_PATH + "v5/getDriverCertifiedHistory";
        // The minimized object is the POST body. The listener and error listener below are Volley
        // callbacks, and the header override is supplied by the anonymous subclass.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, reqObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                scFragment.prgBar.setVisibility(View.GONE);
                Log.d(Common.LOG_TAG, "v5/getDriverCertifiedHistory --> Minimized Response: " + response.toString());
                // Keys are restored before any lookup. Checking historyDates before this line
                // would miss the minimized key.
                response = JsonKeysV6.reverseJsonKey(response);
                Log.d(Common.LOG_TAG, "v5/getDriverCertifiedHistory --> Minimized Response: " + response.toString());
                // Without historyDates, only a log line is written. The current list and adapter
                // stay as they were.
                if (response.has("historyDates")) {
                    try {
                        scFragment.lvCertifiedCount.setVisibility(View.VISIBLE);
                        // The value is read as text and parsed as a JSON array. Each element then
                        // becomes a row.
                        String data = response.getString("historyDates");
                        JSONArray jsonArray = new JSONArray(data);
                        // A new list replaces the old one, so rows from earlier history loads do
                        // not remain.
                        scFragment.certifiedDateList = new ArrayList<>();
                        JSONObject jsonObject;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = new JSONObject();
                            jsonObject.put("dates", jsonArray.get(i));
                            // count is stored as the string "0", the same shape
                            // getCertifiedHistoryV11 produces.
                            jsonObject.put("count", "0");
                            scFragment.certifiedDateList.add(jsonObject);
                        }
                        scFragment.certifiedDatesAdapter = new CertifiedDatesAdapter(activity, scFragment.certifiedDateList,
                                context);
                        scFragment.lvCertifiedCount.setAdapter(scFragment.certifiedDatesAdapter);
                        CertifiedDatesAdapter adapterLog = (CertifiedDatesAdapter) scFragment.lvCertifiedCount.getAdapter();
                        scFragment.setLogListViewHeightBasedOnItems(scFragment.lvCertifiedCount, adapterLog);
                        // The resubmission text is formatted with the adapter's row count. For
                        // example, 4 history dates give 4.
                        scFragment.tvResubmissionCount.setText(appController.getResources().getString(R.string.cer_comments_re_sub,
                                scFragment.certifiedDatesAdapter.getCount()));
                    } catch (JSONException e) {
                        // A parse failure is printed only. The list view was already made visible
                        // before the failure.
                        e.printStackTrace();
                    }
                } else {
                    Log.d(Common.LOG_TAG, "History Dates Not Available!");
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null && error.networkResponse != null) {
                    // For HTTP 401, the token dialog opens when there is a current activity. The
                    // error popup below is still shown afterwards.
                    if (error.networkResponse.statusCode == 401) {
                        if(appController != null && appController.getCurrentActivity() != null) {
                            CommonKt.showTokenExpiredDialog(appController);
                        }
                    }
                }
                scFragment.prgBar.setVisibility(View.GONE);
                ErrorLog.vErrorLog(error);
                String errorMsg = null;
                // Volley wraps causes, so the text usually holds the cause's class name. A
                // VolleyError built from a ConnectException, for example, contains
                // "java.net.ConnectException" and gives net_not_avail.
                String err_msg = error.toString();
                if (err_msg != null && err_msg.contains("java.net.ConnectException")) {
                    errorMsg = activity.getString(R.string.net_not_avail);
                } else if (err_msg != null && err_msg.contains("UnknownHostException")) {
                    errorMsg = activity.getString(R.string.ser_not_reach);
                } else {
                    errorMsg = activity.getString(R.string.un_kwn_err);
                }
                Log.d(Common.LOG_TAG, "Entering Error Message: " + errorMsg);
                showServerError(errorMsg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("User-MAC", appController.getPrefManager().get("uuid", ""));
                headers.put("Auth_Token", appController.getPrefManager().get("authToken", ""));
                headers.put("TENANT_ID", "YOUR_TENANT_ID");
                Log.d(Common.LOG_TAG, "User-MAC: " + appController.getPrefManager().get("uuid", ""));
                return headers;
            }
        };
        // The request is tagged with the caller's method name taken at the top.
        appController.addToRequestQueue(jsonObjReq, methodName);
    }

    /**
     * A list request that failed (e.g. no network): the progress bar goes, both tab buttons work
     * again and the error is shown, picked as for an error response.
     */
    private void showLoadFailure(Throwable t) {
        scFragment.hideProgressBar();
        scFragment.btnPending.setEnabled(true);
        scFragment.btnCertified.setEnabled(true);
        // toString gives the class name and message. For example, "java.net.UnknownHostException:
        // ..." fails the ConnectException test and matches the second one, giving ser_not_reach.
        String err_msg = t.toString();
        showServerError(activity.getString(err_msg.contains("java.net.ConnectException") ? R.string.net_not_avail
                : err_msg.contains("UnknownHostException") ? R.string.ser_not_reach : R.string.un_kwn_err));
    }

    /**
     * Builds an info popup with an "error" header and a body holding the given text and an OK
     * button that dismisses it. The popup is shown only when conditions allow.
     */
    private void showServerError(String msg) {
        // With no current activity there is no window to show the error in, and it is dropped.
        if (appController.getCurrentActivity() == null) return;
        // The popup comes from the shared Common helper, and its header and body views are looked
        // up by id below.
        final Dialog dialog = appController.getCommon().createPopLayout("info");
        TextView textView = dialog.findViewById(com.eldmandate.hos.R.id.pop_header_text);
        textView.setText(R.string.error);
        ViewGroup body = dialog.findViewById(com.eldmandate.hos.R.id.pop_body);
        // Any earlier content in the popup body is removed, so only this message is shown.
        body.removeAllViews();
        // Inflated with the activity's inflater and no parent; body.addView then attaches it.
        View infoLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_server_error, null);
        body.addView(infoLayout);
        TextView tvMsg = infoLayout.findViewById(R.id.tv_server_err_txt);
        tvMsg.setText(msg);
        Button btnOk = infoLayout.findViewById(R.id.btn_server_err_ok);
        btnOk.setText(activity.getString(R.string.ok));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is shown only if the current activity has window focus. Otherwise it is built
        // and then discarded. Any exception from show() is caught and ignored.
        if (appController.getCurrentActivity().hasWindowFocus()) {
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    public void checkDotNumberByComId(final TextView tvErrMsg) {


    }


}
