/*
 * Logs a driver in against the v11 checkUserExist endpoint and, on success, turns the reply into
 * the app's logged-in state. That state covers preferences, static ids, driver details, a Login
 * event, an audit entry, push registration, an analytics identity and the users table, after which
 * the dashboard opens. The screen constructor ties the class to the login view and activity for
 * error text, remember-me and navigation. The AppController constructor serves the background
 * fetches getDriverListFromV11 and getCodriver, which go through ServiceRequests and store rows
 * without notifying any caller.
 */
package com.zenvirio.trucktax.eld.service;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.common.listener.DosTouchListener;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.common.PrefManager;
import com.zenvirio.trucktax.eld.dbHelper.AuditDbHandler;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Checks a driver's login id and password with the server. On success the driver details, the
 * user and company ids and the auth token are stored and the dashboard opens; otherwise the
 * server's message shows in the login screen's error text.
 */
public class LoginApiNew {

    private final AppController appController;
    /**
     * parentView and activity stay null with the AppController constructor, so showError only logs
     * and no screen opens.
     */
    private View parentView;
    private FragmentActivity activity;

    public LoginApiNew(View parentView, String from, Fragment fragment, FragmentActivity activity) {
        this.parentView = parentView;
        this.activity = activity;
        this.appController = (AppController) activity.getApplication();
    }

    public LoginApiNew(AppController appController) {
        this.appController = appController;
    }

    /**
     * @param loginJson the JSON of Common.formLoginJsonWithForceLogin with the "password" added
     */
    public void checkUserExist(final JSONObject loginJson) {
        String url = Configurations.API_PATH + "v11/Eld/checkUserExist";
        // This is a plain JsonObjectRequest without the ServiceRequests headers, because the auth
        // token only exists once onLoginResponse stores it. Any network error shows the
        // unreachable-server text.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, loginJson,
                response -> onLoginResponse(loginJson, response),
                error -> {
                    ErrorLog.vErrorLog(error);
                    showError(appController.getString(R.string.ser_not_reach));
                });
        appController.addToRequestQueue(request, "checkUserExist");
    }

    private void onLoginResponse(JSONObject loginJson, JSONObject response) {
        try {
            // A reply without success true shows its message, or empty text when it has none, and
            // stores nothing.
            if (!response.optBoolean("success")) {
                showError(response.optString("message"));
                return;
            }
            // A reply with success but no data object, or with data lacking userId or companyId,
            // throws here or below and ends in the catch.
            JSONObject details = response.getJSONObject("data");
            PrefManager prefManager = appController.getPrefManager();
            // The uuid is made on the first login only and kept afterwards, so the User-MAC header
            // that ServiceRequests sends stays the same across logins.
            if (!prefManager.has("uuid")) {
                prefManager.update("uuid", UUID.randomUUID().toString());
            }
            // The token comes from the top level of the reply, not from data. Without one, an
            // empty token is stored.
            prefManager.update("authToken", response.optString("authToken"));
            prefManager.update(PrefManager.USER_ID, details.getLong("userId"));
            prefManager.update(PrefManager.COMPANY_ID, details.getLong("companyId"));
            AppController.userId = details.getLong("userId");
            // companyId is read as a long for preferences and as an int for the static field.
            AppController.companyId = details.getInt("companyId");
            // Without a login screen, the saved credentials are left as they were.
            if (parentView != null) {
                CheckBox rememberMe = parentView.findViewById(R.id.login_remember_check);
                // Remember me prefills both fields at the next login (LoginFragment).
                if (rememberMe != null && rememberMe.isChecked()) {
                    prefManager.update("loginId", loginJson.getString("loginId"));
                    prefManager.update("password", loginJson.getString("password"));
                } else {
                    prefManager.remove("loginId");
                    prefManager.remove("password");
                }
            }
            // The details are stored before the steps below because getDriverListFromV11 reads
            // companyId from them. Calling it first would fetch with the previous id or an empty
            // one.
            appController.setDriverDetails(details);
            // His own duty status, a fresh off-duty prompt, and his Login event (uploaded as the Logout event is).
            DosTouchListener.dutyStatusFlag = new EventDbHandler(appController).getLastDutyStatus()[0] - 1;
            DashboardActivity.resetOffDutyTimer();
            appController.getStEventDutyStatusEds().setOtherReadings(new JSONObject(), EventType.Login);
            appController.getStEventDutyStatusEds().initEventEds();
            new DvirApiLocal(appController).getLatestFleetDetails(false);
            new AuditDbHandler(appController).auditEntry("login", true);
            appController.pushNextAuditLog();
            getDriverListFromV11(); // the company's drivers, for the co-driver screen
            // The push token (fetched before login too) is registered for the driver; analytics name him.
            new com.zenvirio.trucktax.eld.cloudMessage.MyFirebaseMessagingService(appController).sendRegistrationToServer();
            com.zenvirio.trucktax.eld.mixpanel.MixpanelEvents.identifyUser(appController, details.optString("loginId"), details.optString("driverFirstName"));
            // The driver becomes the logged-in user of the users table (UserDbHelper, LoginWidgetHandler).
            com.zenvirio.trucktax.eld.service.retrofit.model.LoginUserDetailDataPojo user = new com.google.gson.Gson()
                    .fromJson(details.toString(), com.zenvirio.trucktax.eld.service.retrofit.model.LoginUserDetailDataPojo.class);
            // The user name comes from the id typed at login, overriding whatever Gson read from
            // the details.
            user.setUserName(loginJson.optString("loginId"));
            new com.zenvirio.trucktax.eld.dbHelper.UserDbHelper(appController).updateUser(user, "login");
            // finish drops the login screen, so pressing back from the dashboard does not return
            // to it.
            if (activity != null) {
                activity.startActivity(new Intent(activity, DashboardActivity.class));
                activity.finish();
            }
        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
            showError(appController.getString(R.string.ser_not_reach));
        }
    }

    /** GET v11/Eld/getDriverList?companyId=; the company's drivers are stored as in LoginApi. */
    public void getDriverListFromV11() {
        // With no driver details, the request goes out with an empty companyId.
        String companyId = appController.getDriverDetails() == null ? "" : appController.getDriverDetails().optString("companyId");
        String url = Configurations.API_V11_PATH + "v11/Eld/getDriverList?companyId=" + companyId;
        // There is no error callback, so a failed request is only logged by ServiceRequests.
        appController.addToRequestQueue(ServiceRequests.request(appController, Request.Method.GET, url, null,
                response -> LoginApi.saveDrivers(appController, ServiceRequests.dataList(response)), null),
                "getDriverListFromV11");
    }

    /**
     * GET v11/Eld/getCodriver; each co-driver period of data (CoDriverReq fields) replaces the stored
     * one with the same co-driver and start in the codriver table, as synced (isSync 1).
     */
    public void getCodriver() {
        // There is no user or company parameter; the request relies on the headers that
        // ServiceRequests adds.
        String url = Configurations.API_V11_PATH + "v11/Eld/getCodriver";
        appController.addToRequestQueue(ServiceRequests.request(appController, Request.Method.GET, url, null,
                response -> {
                    JSONArray periods = ServiceRequests.dataList(response);
                    SupportSQLiteDatabase db = DatabaseService.Companion.getInstance(appController).getOpenHelper().getWritableDatabase();
                    for (int i = 0; i < periods.length(); i++) {
                        JSONObject period = periods.optJSONObject(i);
                        if (period == null) {
                            continue;
                        }
                        // Deleting by user, co-driver and start before inserting keeps one row per
                        // period when the same period is fetched again.
                        String[] key = {period.optString("userId"), period.optString("codriverid"), period.optString("startDate")};
                        db.delete("codriver", "userId = ? AND codriverid = ? AND startDate = ?", key);
                        ContentValues values = new ContentValues();
                        // Missing numbers become 0 through optInt and optLong.
                        values.put("codriverid", period.optInt("codriverid"));
                        values.put("companyId", period.optInt("companyId"));
                        values.put("userId", period.optInt("userId"));
                        values.put("modifiedAt", period.optLong("modifiedAt"));
                        values.put("startDate", period.optLong("startDate"));
                        values.put("endDate", period.optLong("endDate"));
                        // Rows are marked synced with no retries, since they came from the server.
                        values.put("isSync", 1);
                        values.put("retries", 0);
                        values.put("lastRetry", 0L);
                        db.insert("codriver", SQLiteDatabase.CONFLICT_REPLACE, values);
                    }
                }, null), "getCodriver");
    }

    private void showError(String message) {
        Log.d(Common.LOG_TAG, "Login failed: " + message);
        if (parentView == null) {
            return;
        }
        // A missing login_error view leaves the message only in the log.
        TextView loginError = parentView.findViewById(R.id.login_error);
        if (loginError != null) {
            loginError.setText(message);
            loginError.setVisibility(View.VISIBLE);
        }
    }
}
