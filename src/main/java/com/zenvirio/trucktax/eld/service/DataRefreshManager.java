/*
 * Refreshes locally cached driver data and checks for carrier-edited logs. refreshData runs a
 * fixed chain of private steps, each starting its work and then calling the next: event logs,
 * driver lists, co-driver, shipper and load sheet, fleet, user details and DVIR. Nothing in the
 * chain waits for the earlier steps' results. The callback fires only from the DVIR step's success
 * listener. fetchCarrierData separately queries self-certification logs and reports whether
 * carrier-edited dates exist. Both paths share one lazily created restClient.
 */
package com.zenvirio.trucktax.eld.service;

import android.util.Log;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.Constants;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.db.loadSheet.handler.LoadSheetHandler;
import com.zenvirio.trucktax.eld.dbHelper.DvirDbHelper;
import com.zenvirio.trucktax.eld.dbHelper.UserDbHelper;
import com.zenvirio.trucktax.eld.service.retrofit.ApiClient;
import com.zenvirio.trucktax.eld.service.retrofit.api.RestClient;
import com.zenvirio.trucktax.eld.service.retrofit.model.CarrierEditedLogs;
import com.zenvirio.trucktax.eld.service.retrofit.model.LoginAndUserDetailPojo;
import com.zenvirio.trucktax.eld.service.retrofit.model.SelfCertificateLogResponse;

import java.util.ArrayList;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataRefreshManager {

    private final AppController appController;

    /**
     * Created on first use by getUserDetail or fetchCarrierData and reused afterwards.
     */
    private RestClient restClient = null;
    /**
     * Holds the most recent user-detail call; each refresh replaces it.
     */
    private Call<LoginAndUserDetailPojo> call = null;
    private Call<SelfCertificateLogResponse> callSelfCertificateLog = null;

    /**
     * Called once the DVIR report fetch reports success, which is the last step of refreshData.
     */
    public interface RefreshCompleteCallback {
        void onRefreshComplete();
    }

    /**
     * Receives true only when the server returns a non-empty list of carrier-edited dates.
     */
    public interface IsCarrierDataAvailableCallback {
        void isCarrierDataAvailable(boolean isAvailable);
    }

    public DataRefreshManager(AppController appController) {
        this.appController = appController;
    }

    public void refreshData(RefreshCompleteCallback listener) {
        refreshEventLog(listener);
    }

    private void refreshEventLog(RefreshCompleteCallback listener) {
        try {
            PushEventLogApi pushEventLogApi = new PushEventLogApi(appController);
            // If userId or companyId is missing, the JSONException is logged and the chain still
            // moves on, because refreshDriverData is called outside the try.
            pushEventLogApi.getDriverDutyForDateRange(appController.getDriverDetails().getString("userId"), appController.getDriverDetails().getString("companyId"), true, true);
        } catch (JSONException e) {
            ErrorLog.jErrorLog(e);
        }
        refreshDriverData(listener);
    }

    private void refreshDriverData(RefreshCompleteCallback listener) {
        LoginApi loginApi = new LoginApi(appController);
        // Driver lists are requested from two sources, the company-based call and the v11 call.
        loginApi.getDriverListByCompanyId();
        LoginApiNew loginApiNew = new LoginApiNew(appController);
        loginApiNew.getDriverListFromV11();
        refreshCoDriverData(listener);
    }

    private void refreshCoDriverData(RefreshCompleteCallback listener) {
        LoginApiNew loginApi = new LoginApiNew(appController);
        loginApi.getCodriver();
        refreshShipperData(listener);
    }

    private void refreshShipperData(RefreshCompleteCallback listener) {
        //Load Sheet/Shipper Details
        LoadSheetApi loadSheetApi = new LoadSheetApi(appController);
        loadSheetApi.getLatestShipperDetails();
        LoadSheetHandler loadSheetHandler = new LoadSheetHandler(appController);
        // Runs right after the shipper request and does not wait for that request's reply.
        loadSheetHandler.clearAndPullData();
        refreshFleetInfo(listener);
    }

    private void refreshFleetInfo(RefreshCompleteCallback listener) {
        DvirApiLocal dvirApiLocal = new DvirApiLocal(appController);
        dvirApiLocal.getLatestFleetDetails(true);
        refreshUserDetails(listener);
    }

    private void refreshUserDetails(RefreshCompleteCallback listener) {
        getUserDetail();
        refreshDvirData(listener);
    }

    private void getUserDetail() {
        if (restClient == null) {
            restClient = ApiClient.getV11Client(ApiClient.DEFAULT_TIMEOUT_MS, appController.getApplicationContext()).create(RestClient.class);
        }
        call = restClient.getUserDetail(
                appController.getPrefManager().get("uuid", ""),
                appController.getPrefManager().get("authToken", ""),
                "YOUR_TENANT_ID"
        );
        call.enqueue(new Callback<LoginAndUserDetailPojo>() {
            @Override
            public void onResponse(Call<LoginAndUserDetailPojo> call, retrofit2.Response<LoginAndUserDetailPojo> response) {
                // Only HTTP 200 with a body is applied; any other outcome is logged or ignored,
                // with no retry, and the rest of the chain is unaffected.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        getUserDetailResponse(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginAndUserDetailPojo> call, Throwable t) {
                Log.i(Constants.LOG_TAG, Constants.LOG_EXIT + " - " + "onFailure of api" + " " + call.request().url());
            }
        });
    }

    private void getUserDetailResponse(LoginAndUserDetailPojo loginAndUserDetailPojo) {
        if (loginAndUserDetailPojo != null) {
            UserDbHelper userDb = new UserDbHelper(appController);
            if (loginAndUserDetailPojo.getData() != null) {
                // Unit of measure and mode are forced to "Miles" and "online" before saving,
                // whatever the server sent.
                loginAndUserDetailPojo.getData().setUnitOfMeasure("Miles");
                loginAndUserDetailPojo.getData().setMode("online");
            }
            userDb.updateUser(loginAndUserDetailPojo.getData(), "userdetail");
            if (appController.getDriverDetails() != null) {
                // MEASURE_TYPE is read back from the database after the update, so it reflects the
                // value just stored.
                Configurations.MEASURE_TYPE = userDb.getUnitOfMeasure();
            }
        }
    }

    private void refreshDvirData(RefreshCompleteCallback listener) {
        try {
            PushDvirDataApi pushDvirDataApi = new PushDvirDataApi(appController);
            // The refresh callback is reached only through onDvirSuccess; if userId or companyId
            // cannot be read, the exception is logged and the caller is never notified.
            pushDvirDataApi.getDvirReportFor8Daysv11(appController.getDriverDetails().getString("userId"),
                    appController.getDriverDetails().getString("companyId"),
                    new DvirDbHelper.DvirSuccessListener() {
                        @Override
                        public void onDvirSuccess() {
                            listener.onRefreshComplete();
                        }
                    },
                    true);
        } catch (JSONException e) {
            ErrorLog.jErrorLog(e);
        }
    }

    public void fetchCarrierData(IsCarrierDataAvailableCallback listener) {
        if (restClient == null) {
            restClient = ApiClient.getV11Client(ApiClient.DEFAULT_TIMEOUT_MS, appController.getApplicationContext()).create(RestClient.class);
        }
        int userId = -1;
        try {
            userId = Integer.parseInt(appController.getDriverDetails().getString("userId"));
        } catch (Exception e) {
            // userId stays -1 when it cannot be read
        }
        callSelfCertificateLog = restClient.getSelfCertificationLogsByUser(
                appController.getPrefManager().get("uuid", ""),
                appController.getPrefManager().get("authToken", ""),
                "YOUR_TENANT_ID",
                userId,
                "P"
        );
        callSelfCertificateLog.enqueue(new Callback<SelfCertificateLogResponse>() {
            @Override
            public void onResponse(Call<SelfCertificateLogResponse> call, retrofit2.Response<SelfCertificateLogResponse> response) {
                if (response.code() == 200) {
                    // An HTTP 200 with a null body calls no listener at all.
                    if (response.body() != null) {
                        ArrayList<CarrierEditedLogs> carrierEditedDates = response.body().getData().getCarrierEditedDates();
                        if (carrierEditedDates != null) {
                            // The count is updated only when the list is present; a null list
                            // leaves the previous count in place.
                            appController.setCarrierEditedLog(carrierEditedDates.size());
                        }
                        // Called for HTTP 200 with a body. Other status codes answer false below.
                        listener.isCarrierDataAvailable(carrierEditedDates != null && carrierEditedDates.size() > 0);
                    }
                } else {
                    listener.isCarrierDataAvailable(false);
                }
            }

            @Override
            public void onFailure(Call<SelfCertificateLogResponse> call, Throwable t) {
                // A transport failure resets the count to 0, whereas a non-200 response leaves it
                // unchanged.
                appController.setCarrierEditedLog(0);
                listener.isCarrierDataAvailable(false);
            }
        });
    }
}
