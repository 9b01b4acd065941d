/*
 * Pushes one pending delete-detail record from DeleteDbHelper to the v11 appDataDeleteDetails
 * endpoint and records the outcome. sendLog takes the seqId out of the stored record and posts the
 * rest through the repository with RxJava. On a reply it marks that seqId "complete" (then clears
 * finished entries) or "error", reports to Mixpanel and pushes the next record if one is waiting.
 * A failed call only reports, flags a connectivity failure with AppController.status "400" and
 * updates Common.pushDeleteData, without touching the row or pushing the next record.
 */
package com.zenvirio.trucktax.eld.service;

import android.util.Log;

import com.android.volley.Request;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.CommonKt;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.dbHelper.DeleteDbHelper;
import com.zenvirio.trucktax.eld.mixpanel.MixpanelEvents;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDeleteDataApi {

  private final String className = getClass ( ).getSimpleName ();
  /**
   * Created once in the constructor and used by every sendLog call on this instance.
   */
  private DeleteDbHelper deleteDbHelper;
  private AppController appController;
  /**
   * Mixpanel payload reused across calls. Each call overwrites the request fields and the sync
   * result.
   */
  private JSONObject jsonObject = new JSONObject ();

  public PushDeleteDataApi(AppController appController) {
    this.appController = appController;
    deleteDbHelper = new DeleteDbHelper (appController);
  }


  /**
   * Method to send delete detail log to server.
   */
  public void sendLog() {
    String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
    Log.i (Common.LOG_TAG, "Entering " + className + " - " + methodName);
    String seqId = "";
    // get unsynced data.
    JSONObject deleteDataReq = deleteDbHelper.getDeleteData();
    if (deleteDataReq != null) {
      try {
      	// seqId is needed to update the row's status later, but it is removed so that it is not
      	// part of the posted body. If reading it fails, the exception is printed and the record is
      	// still sent.
      	seqId = deleteDataReq.getString ("seqId");
        deleteDataReq.remove("seqId");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // Stamped only when a record exists, so an empty queue leaves pushLastDeleteData unchanged.
      Common.pushLastDeleteData = System.currentTimeMillis();
      // construct url
      String url = Configurations.API_V11_PATH + "v11/appDataDeleteDetails";
      Log.i (Common.LOG_TAG, url + "-->Request: " + deleteDataReq.toString ());

      JSONObject headers = new JSONObject();
      try {
        headers.put("User-MAC", appController.getPrefManager().get("uuid", ""));
        headers.put("Auth_Token", appController.getPrefManager().get("authToken", ""));
        headers.put("TENANT_ID", "YOUR_TENANT_ID");

        jsonObject.put("httpMethod", Request.Method.POST);
        jsonObject.put("queryParameters", "");
        jsonObject.put("url", url);
        jsonObject.put("APIName", "appDataDeleteDetails");
      } catch (JSONException e) {
        e.printStackTrace();
      }

      // Convert the JSON request body to a RequestBody
      MediaType mediaType = MediaType.get("application/json; charset=utf-8");
      RequestBody requestBody = RequestBody.create(deleteDataReq.toString(), mediaType);

      // The lambdas need an effectively final copy of seqId, because seqId is reassigned above.
      String finalSeqId = seqId;
      appController.compositeDisposable.add(
          appController.repository.appDataDeleteDetails(requestBody)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribe(apiResponse -> {

                Log.i(Common.LOG_TAG, url + "--> Response: " + apiResponse.toString());

                try {
                  try {
                    jsonObject.put("syncSuccess", true);
                    jsonObject.put("syncError", "");

                  } catch (JSONException e) {
                    e.printStackTrace();
                  }

                  MixpanelEvents.setSyncToServer(jsonObject);

                  // Code 200 with data whose id is 0 or less marks the row "error", so it is not
                  // sent again.
                  if (apiResponse.getCode()==200 && apiResponse.getData() != null && apiResponse.getData().getId() > 0) {
                    // Mark the synced data as done in local db.
                    if (deleteDbHelper.updateSyncStatus(finalSeqId, "complete")) {
                      // delete done entries.
                      deleteDbHelper.deleteHistory();
                    }
                  } else {
                    deleteDbHelper.updateSyncStatus(finalSeqId, "error");
                  }
                  Common.pushDeleteData = CommonKt.Companion.updateSyncStat(Common.pushDeleteData, "true");
                  // The next record is pushed only if the controller reports one is available,
                  // which ends the chain once the queue is drained.
                  if (appController.isNextDeleteDataAvailable()) {
                    appController.pushNextDeleteData();
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }, throwable -> {
                try {
                  jsonObject.put("syncSuccess", false);
                  jsonObject.put("syncError", throwable.getCause());
                } catch (JSONException e) {
                  e.printStackTrace();
                }

                MixpanelEvents.setSyncToServer(jsonObject);

                // Connectivity is judged from the message text, here "UnknownHostException" or
                // "ConnectException". In either case the row's status is left unchanged and no
                // next record is pushed from this handler.
                if (throwable.getMessage() != null && (throwable.getMessage().contains("UnknownHostException") || throwable.getMessage().contains("ConnectException"))) {
                  AppController.status = "400";
                }
                ErrorLog.mErrorLog(throwable);
                Common.pushDeleteData = CommonKt.Companion.updateSyncStat(Common.pushDeleteData, "true");
              }));
    }
  }
}
