package com.zenvirio.trucktax.violation.db;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An hours-of-service rule (duty cycle) the violation engine applies. Durations are in minutes.
 * A short-haul rule (excemptContinuousHours > 0) lets the driver work unidentified within
 * excemptDistance air miles of the terminal.
 */
public class Rule {
    private String ruleId = "USA70";
    private String ruleDesc = "USA Property 70 hour / 8 day";
    private int countryId = 1;
    private int weekDays = 8;
    private long cycleMinutes = 70 * 60;
    private long cycleResetMinutes = 34 * 60;
    private long dayDriveMinutes = 11 * 60;
    private long dayDutyMinutes = 14 * 60;
    private long breakAfterDriveMinutes = 8 * 60;
    private long breakMinutes = 30;
    private long offDutyMinutes = 10 * 60;
    private int excemptContinuousHours = 0;
    private int excemptDistance = 0;

    /** The default rule: USA property-carrying, 70 hours in 8 days. */
    public Rule() {
    }

    public Rule(String ruleId, String ruleDesc, int countryId, int weekDays, long cycleHours, long cycleResetHours,
                long dayDriveHours, long dayDutyHours, long breakAfterDriveHours, long offDutyHours,
                int excemptContinuousHours, int excemptDistance) {
        this.ruleId = ruleId;
        this.ruleDesc = ruleDesc;
        this.countryId = countryId;
        this.weekDays = weekDays;
        this.cycleMinutes = cycleHours * 60;
        this.cycleResetMinutes = cycleResetHours * 60;
        this.dayDriveMinutes = dayDriveHours * 60;
        this.dayDutyMinutes = dayDutyHours * 60;
        this.breakAfterDriveMinutes = breakAfterDriveHours * 60;
        this.offDutyMinutes = offDutyHours * 60;
        this.excemptContinuousHours = excemptContinuousHours;
        this.excemptDistance = excemptDistance;
    }

    /**
     * The rules of the server's rule master list, as stored (a JSON array of its items, see
     * AppControllerApi.getRuleList); the first of a country is that country's default.
     */
    public static ArrayList<Rule> getRules(String json) {
        ArrayList<Rule> rules = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                rules.add(new Rule(o.getString("ruleId"), o.optString("ruleDesc"), o.optInt("countryId", 1),
                        o.optInt("weekDays", 8), o.optLong("cycleHours", 70), o.optLong("cycleResetHours", 34),
                        o.optLong("dayDriveHours", 11), o.optLong("dayDutyHours", 14), o.optLong("breakAfterDriveHours"),
                        o.optLong("offDutyHours", 10), o.optInt("excemptContinuousHours"), o.optInt("excemptDistance")));
            }
        } catch (JSONException e) {
            // a malformed list gives the rules read so far
        }
        return rules;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public int getCountryId() {
        return countryId;
    }

    public int getWeekDays() {
        return weekDays;
    }

    public long getCycleMinutes() {
        return cycleMinutes;
    }

    public long getCycleResetMinutes() {
        return cycleResetMinutes;
    }

    public long getDayDriveMinutes() {
        return dayDriveMinutes;
    }

    /** Length of the duty window after the daily off-duty period. */
    public long getDayDutyMinutes() {
        return dayDutyMinutes;
    }

    /** Driving after which a 30-minute break is due; 0 when the rule has no such break. */
    public long getBreakAfterDriveMinutes() {
        return breakAfterDriveMinutes;
    }

    public long getBreakMinutes() {
        return breakMinutes;
    }

    /** Consecutive off duty that ends the driver's day, in minutes (600 = 10 hours). */
    public long getOffDutyMinutes() {
        return offDutyMinutes;
    }

    public int getExcemptContinuousHours() {
        return excemptContinuousHours;
    }

    /** Air miles from the terminal within which the short-haul exemption holds. */
    public int getExcemptDistance() {
        return excemptDistance;
    }

    @Override
    public String toString() {
        return ruleDesc;
    }
}
