package com.zenvirio.trucktax.eld.dbHelper;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.google.gson.Gson;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.service.retrofit.model.LoginUserDetailDataPojo;

import org.json.JSONObject;

/**
 * The drivers who logged in on this device (table users); loginStatus 'in' marks the current one.
 */
public class UserDbHelper extends DbHelperBase {

    public UserDbHelper(AppController appController) {
        super(appController);
    }

    public boolean hasUsers() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "users") > 0;
    }

    /** The logged-in user's row (firstName, lastName, userId, ...), or null. */
    public JSONObject getLoginUser() {
        return row("SELECT * FROM users WHERE loginStatus = 'in' LIMIT 1");
    }

    /** Stores the user's details from the server (mode "login" or "userdetail"). */
    public void updateUser(LoginUserDetailDataPojo user, String mode) {
        ContentValues cv = new ContentValues();
        cv.put("userId", String.valueOf(user.getUserId()));
        if (user.getUserName() != null) cv.put("loginId", user.getUserName());
        cv.put("companyId", String.valueOf(user.getCompanyId()));
        cv.put("firstName", user.getDriverFirstName());
        cv.put("lastName", user.getDriverLastName());
        cv.put("unitOfMeasure", user.getUnitOfMeasure());
        cv.put("mode", mode);
        cv.put("details", new Gson().toJson(user));
        if ("login".equals(mode)) {
            cv.put("loginStatus", "in");
            // Only one driver is logged in: every other user is marked out.
            ContentValues out = new ContentValues();
            out.put("loginStatus", "out");
            getWritableDatabase().update("users", out, "userId != ?", new String[]{String.valueOf(user.getUserId())});
        }
        if (getWritableDatabase().update("users", cv, "userId = ?", new String[]{String.valueOf(user.getUserId())}) == 0) {
            cv.put("loginStatus", "in");
            getWritableDatabase().insert("users", null, cv);
        }
    }

    /**
     * The logged-in user's unit as Configurations.MEASURE_TYPE names it: "metric" for "KM" (the
     * inverse of Common.getUnitOfMeasureText), else "imperial".
     */
    public String getUnitOfMeasure() {
        JSONObject u = getLoginUser();
        return u != null && "KM".equalsIgnoreCase(u.optString("unitOfMeasure")) ? "metric" : "imperial";
    }
}
