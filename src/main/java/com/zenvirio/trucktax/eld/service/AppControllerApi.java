package com.zenvirio.trucktax.eld.service;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.common.PrefManager;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.plus.legacyApi.response.Rule;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The driver's own changes that the server must learn of: a rule (duty cycle) chosen by hand goes
 * through the queue of deferred requests (other_api), which OtherAPIService drains. Also fetches the
 * rule master list the violation engine applies.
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
            // The driver's rule of the rule's country is now this one.
            JSONObject driver = appController.getDriverDetails();
            if (driver != null) {
                driver.put(appController.getVc().getRuleByIdN(ruleId).getCountryId() == 2 ? "ruleIdCanada" : "ruleId", ruleId);
            }
        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
        }
        appController.pushNextOtherAPI();
    }

    /**
     * GET v11/eld/getRuleMasterList?lastModified=: the rules changed since the last fetch replace
     * the stored ones of the same id (pref RULE_MASTER_LIST, a JSON array); then the violation
     * engine is rebuilt under the driver's rule.
     */
    public void getRuleList(AppController appController) {
        PrefManager prefs = appController.getPrefManager();
        appController.compositeDisposable.add(appController.repository.getRuleMasterList(prefs.get(RULE_MASTER_MODIFIED_AT, 0L))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getSuccess() && response.getData() != null) {
                        Map<String, JSONObject> rules = new LinkedHashMap<>();
                        JSONArray stored = new JSONArray(prefs.get(RULE_MASTER_LIST, "[]"));
                        for (int i = 0; i < stored.length(); i++) {
                            rules.put(stored.getJSONObject(i).optString("ruleId"), stored.getJSONObject(i));
                        }
                        long modifiedAt = prefs.get(RULE_MASTER_MODIFIED_AT, 0L);
                        for (Rule rule : response.getData()) {
                            rules.put(rule.getRuleId(), new JSONObject(new Gson().toJson(rule)));
                            modifiedAt = Math.max(modifiedAt, rule.getModifiedAt());
                        }
                        prefs.update(RULE_MASTER_LIST, new JSONArray(rules.values()).toString());
                        prefs.update(RULE_MASTER_MODIFIED_AT, modifiedAt);
                    }
                    appController.resetVC();
                }, error -> {
                    ErrorLog.mErrorLog(error);
                    appController.resetVC();
                }));
    }

    /** Pref keys of the stored rule master list and of its latest change time. */
    public static final String RULE_MASTER_LIST = "ruleMasterList";
    public static final String RULE_MASTER_MODIFIED_AT = "ruleMasterModifiedAt";
}
