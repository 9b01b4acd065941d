package com.zenvirio.trucktax.eld.service;

import android.content.ContentValues;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The driver's own changes that the server must learn of: a rule (duty cycle) chosen by hand goes
 * through the queue of deferred requests (other_api), which OtherAPIService drains.
 */
public class AppControllerApi {

    /** Queues v11/Eld/updateRuleByDriver for the driver's new rule and starts the queue. */
    public void updateRuleByDriver(AppController appController, String ruleId) {
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("userId", AppController.userId);
            parameters.put("ruleId", ruleId);
            ContentValues row = new ContentValues();
            row.put("request", "v11/Eld/updateRuleByDriver");
            row.put("parameters", parameters.toString());
            row.put("status", "pending");
            new EventDbHandler(appController).getWritableDatabase().insert("other_api", null, row);
        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
        }
        appController.pushNextOtherAPI();
    }

    /** The rules follow the driver's country: the violation engine is rebuilt under them. */
    public void getRuleList(AppController appController) {
        appController.resetVC();
    }
}
