package com.zenvirio.trucktax.violation;

import com.zenvirio.eld.violation.DutyLogList;
import com.zenvirio.eld.violation.DutyViolation;
import com.zenvirio.eld.violation.DutyViolationType;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.Calculation;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.CommonKt;
import com.zenvirio.trucktax.eld.common.PrefManager;
import com.zenvirio.trucktax.eld.common.listener.ViolationPopupListner;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.service.AppControllerApi;
import com.zenvirio.trucktax.violation.db.Rule;

import org.json.JSONObject;

import java.util.ArrayList;

import kotlin.ranges.LongRange;

import static com.zenvirio.eld.util.Constants.ONE_DAY;
import static com.zenvirio.eld.util.Constants.ONE_MINUTE;

/**
 * The violation engine: loads the driver's duty statuses into a DutyLogList and checks them
 * against the driver's rule (daily driving limit, duty window, 30-minute break, cycle limit),
 * attaching each violation to the duty log where it occurs.
 */
public class ViolationController {
    private final AppController appController;
    private final ArrayList<Rule> rules;
    private Rule rule;
    private ViolationAnalysis analysis;
    private DutyLogList.DutyLog dayStart;
    /** The duplicate closing today's running status at now; recalculate moves it on. */
    private DutyLogList.DutyLog openEnd;
    private long totalBreak;
    private final long[] remaining = new long[AppController.ViolationType.values().length];
    /** The warning last shown per limit; kept when the engine is rebuilt (resetVC). */
    private static final AppController.ProactiveViolationType[] warned = new AppController.ProactiveViolationType[AppController.ViolationType.values().length];

    public ViolationController(AppController appController) {
        this.appController = appController;
        String country = appController.getPrefManager().get(PrefManager.COUNTRY_CODE, "US");
        JSONObject driver = appController.getDriverDetails();
        String ruleId = driver == null ? "" : driver.optString("CA".equals(country) ? "ruleIdCanada" : "ruleId", "");
        rules = Rule.getRules(appController.getPrefManager().get(AppControllerApi.RULE_MASTER_LIST, "[]"));
        rule = findRule(ruleId);
        if (rule == null) {
            int countryId = "CA".equals(country) ? 2 : 1;
            for (Rule r : rules) {
                if (r.getCountryId() == countryId) {
                    rule = r;
                    break;
                }
            }
        }
        analysis = new ViolationAnalysis(new DutyLogList(Calculation.getTimeZone(appController).getID()));
    }

    private Rule findRule(String ruleId) {
        for (Rule r : rules) {
            if (r.getRuleId().equalsIgnoreCase(ruleId)) return r;
        }
        return null;
    }

    /** The driver's rule; null when none applies. */
    public Rule getRule() {
        return rule;
    }

    /** The driver's rule, or the default rule. */
    public Rule getRuleN() {
        return rule == null ? new Rule() : rule;
    }

    /** The rule with this id, or the default rule. */
    public Rule getRuleByIdN(String ruleId) {
        Rule r = findRule(ruleId);
        return r == null ? new Rule() : r;
    }

    public ViolationAnalysis getAnalysis() {
        return analysis;
    }

    /** The first duty log of the timeline. */
    public DutyLogList.DutyLog getLogData() {
        return analysis.getDutyLogList().getHead();
    }

    /** The duty status that started the driver's current day (after the daily off-duty period). */
    public DutyLogList.DutyLog getDayStart() {
        return dayStart;
    }

    /** Off-duty and sleeper-berth time taken since the current day started, in ms. */
    public long getTotalBreak() {
        return totalBreak;
    }

    /** True when a 16-hour driving-window exception was taken in the current day. */
    public boolean hasDrivingWindow16HoursExInActiveDutyDay() {
        for (DutyLogList.DutyLog n = dayStart; n != null; n = n.getNextNode()) {
            if (n.hasDrivingWindow16HoursEx()) return true;
        }
        return false;
    }

    /**
     * Loads the duty statuses: date -1 for the driver's last cycle days, else the day starting at
     * date, after logSet (the day before's last event: type`code`homeTerminalTime`utcTime`...),
     * which sits at the day's start. Each day's timeline is cut at the day (cutAtDays), the running
     * status closed at now or at the day's end. Then recalculates.
     */
    public synchronized void updateLogSet(long date, String logSet) {
        DutyLogList list = new DutyLogList(Calculation.getTimeZone(appController).getID());
        EventDbHandler edh = new EventDbHandler(appController);
        long now = System.currentTimeMillis();
        long nowHT = now + Calculation.getHomeTerminalOffset(appController);
        long from = date < 0 ? nowHT - getRuleN().getWeekDays() * ONE_DAY : date;
        long to = date < 0 ? Long.MAX_VALUE : date + ONE_DAY - 1;
        // the day before's last duty status, which sits at the day's start
        DutyLogList.DutyLog carry = null;
        if (date >= 0 && logSet != null) {
            String[] f = logSet.split(String.valueOf('`'));
            try {
                carry = list.appendDutyLog(Integer.parseInt(f[0]), Integer.parseInt(f[1]), date, date - list.getOffSet(date),
                        true, new ArrayList<>(), f.length > 7 && !f[7].isEmpty() && !"null".equals(f[7]) ? Integer.parseInt(f[7]) : -1);
            } catch (RuntimeException ignored) {
                // a malformed carry-over event is left out
            }
        }
        for (JSONObject row : edh.getDutyStatusLogs(from, to)) {
            long ht = row.optLong("homeTerminalTime");
            if (ht < from && list.getHead() != null) continue;
            boolean before = date >= 0 && ht < from;
            ArrayList<String> extras = new ArrayList<>();
            extras.add(row.optString("syncStatus", ""));
            DutyLogList.DutyLog n = list.appendDutyLog(row.optInt("eventType"), row.optInt("eventCode"), before ? from : ht,
                    before ? from - list.getOffSet(from) : row.optLong("eventDateTime"), true, extras, row.optInt("recordOrigin", -1));
            if (before) {
                carry = n;
            } else if (carry != null && carry != n && ht == from && row.optInt("eventType") == 1) {
                // a duty status of the day's own at its start takes the carry-over's place
                carry.decrementListSize();
                carry.removeLog();
                carry = null;
            }
        }
        analysis = new ViolationAnalysis(list);
        DutyLogList.DutyLog closing = cutAtDays(list, date < 0 ? nowHT : Math.min(nowHT, date + ONE_DAY));
        openEnd = date < 0 || nowHT < date + ONE_DAY ? closing : null;
        recalculate(date < 0 ? now : Math.min(now, date + ONE_DAY - 1 - Calculation.getHomeTerminalOffset(appController)));
    }

    /**
     * Cuts each duty status at the midnights it runs past, with a duplicate of it at each, and
     * closes the last one at end (home terminal ms) with a duplicate there, which it returns (null
     * when none is added). The chart and the day's totals then see each day's statuses within it.
     */
    private static DutyLogList.DutyLog cutAtDays(DutyLogList list, long end) {
        DutyLogList.DutyLog closing = null;
        for (DutyLogList.DutyLog n = list.getHead(); n != null; n = n.getNextNode()) {
            if (n.getEventType() != 1 || !n.isAnalyze()) continue;
            DutyLogList.DutyLog next = n.getNextDOS(true, true);
            long cut = Math.min(Common.getDayStartTime(n.getStartTime()) + ONE_DAY, next == null ? end : next.getStartTime());
            if (cut <= n.getStartTime() || (next != null && cut == next.getStartTime())) continue;
            DutyLogList.DutyLog d = new DutyLogList.DutyLog(n, cut, cut - list.getOffSet(cut));
            if (list.getTail().getStartTimeUTC() > d.getStartTimeUTC()) {
                d.addInBetween();
            } else {
                d.setToTail();
            }
            if (next == null && cut == end) closing = d;
        }
        return closing;
    }

    /** Checks the timeline up to now (UTC ms) and attaches the violations to its duty logs. */
    public synchronized void recalculate(long now) {
        Rule r = getRuleN();
        DutyLogList list = analysis.getDutyLogList();
        if (openEnd != null && openEnd == list.getTail() && now > openEnd.getStartTimeUTC()) {
            // today's running status goes on: its closing duplicate moves on to now
            list.updateTailNode(now);
            cutAtDays(list, openEnd.getStartTime());
        }
        long driveLimit = r.getDayDriveMinutes() * ONE_MINUTE, window = r.getDayDutyMinutes() * ONE_MINUTE;
        long breakAfter = r.getBreakAfterDriveMinutes() * ONE_MINUTE, breakLen = r.getBreakMinutes() * ONE_MINUTE;
        long dayOff = r.getOffDutyMinutes() * ONE_MINUTE, cycleLimit = r.getCycleMinutes() * ONE_MINUTE;
        long cycleReset = r.getCycleResetMinutes() * ONE_MINUTE, cycleSpan = r.getWeekDays() * ONE_DAY;

        dayStart = null;
        totalBreak = 0;
        long shiftStartUTC = 0, driveInDay = 0, driveSinceBreak = 0, restRun = 0, nonDriveRun = 0, extension = 0;
        boolean dayDriveHit = false, dayDutyHit = false, breakHit = false, cycleHit = false;
        ArrayList<long[]> onDuty = new ArrayList<>();

        for (DutyLogList.DutyLog n = list.getHead(); n != null; n = n.getNextNode()) {
            n.getDutyViolations().clear();
            if (n.hasAdverseDriving() || n.hasDrivingWindow16HoursEx()) extension = 2 * 60 * ONE_MINUTE;
            if (n.getEventType() != 1 || !n.isAnalyze() || n.getDuplicate() || n.getStartTimeUTC() > now) continue;
            DutyLogList.DutyLog next = n.getNextDOS(true, false);
            long t0 = n.getStartTimeUTC(), t1 = next == null ? now : Math.min(now, next.getStartTimeUTC());
            if (t1 <= t0) continue;
            long d = t1 - t0;
            int code = n.getEventCode();
            if (code != 3) {
                nonDriveRun += d;
                if (nonDriveRun >= breakLen) {
                    driveSinceBreak = 0;
                    breakHit = false;
                }
            }
            if (code == 1 || code == 2) {
                restRun += d;
                if (dayStart != null) totalBreak += d;
                if (restRun >= dayOff) {
                    dayStart = null;
                    driveInDay = 0;
                    extension = 0;
                    dayDriveHit = dayDutyHit = false;
                }
                if (restRun >= cycleReset) {
                    onDuty.clear();
                    cycleHit = false;
                }
                continue;
            }
            if (dayStart == null) {
                dayStart = n;
                shiftStartUTC = t0;
            }
            restRun = 0;
            if (code == 4) {
                onDuty.add(new long[]{t0, t1});
                continue;
            }
            // driving
            nonDriveRun = 0;
            long cycleUsed = 0;
            for (long[] p : onDuty) cycleUsed += Math.max(0, p[1] - Math.max(p[0], t0 - cycleSpan));
            if (!dayDriveHit && driveInDay + d > driveLimit + extension) {
                dayDriveHit = true;
                add(list, n, DutyViolationType.DAY_DRIVE, t0 + Math.max(0, driveLimit + extension - driveInDay));
            }
            if (!dayDutyHit && t1 > shiftStartUTC + window + extension) {
                dayDutyHit = true;
                add(list, n, DutyViolationType.DAY_DUTY, Math.max(t0, shiftStartUTC + window + extension));
            }
            if (breakAfter > 0 && !breakHit && driveSinceBreak + d > breakAfter) {
                breakHit = true;
                add(list, n, DutyViolationType.BREAK, t0 + Math.max(0, breakAfter - driveSinceBreak));
            }
            if (!cycleHit && cycleUsed + d > cycleLimit) {
                cycleHit = true;
                add(list, n, DutyViolationType.CYCLE, t0 + Math.max(0, cycleLimit - cycleUsed));
            }
            driveInDay += d;
            driveSinceBreak += d;
            onDuty.add(new long[]{t0, t1});
        }

        long cycleUsed = 0;
        for (long[] p : onDuty) cycleUsed += Math.max(0, p[1] - Math.max(p[0], now - cycleSpan));
        boolean inDay = dayStart != null;
        DutyLogList.DutyLog last = list.getTail();
        while (last != null && (last.getEventType() != 1 || !last.isAnalyze())) last = last.getPreviousNode();
        int lastCode = last == null ? 1 : last.getEventCode();
        remaining[AppController.ViolationType.dayDrive.ordinal()] = inDay ? Math.max(0, driveLimit + extension - driveInDay) : driveLimit;
        remaining[AppController.ViolationType.dayDuty.ordinal()] = inDay ? Math.max(0, shiftStartUTC + window + extension - now) : window;
        remaining[AppController.ViolationType.timeUntilBreak.ordinal()] = breakAfter > 0 ? Math.max(0, breakAfter - driveSinceBreak) : Long.MAX_VALUE;
        remaining[AppController.ViolationType.cycle.ordinal()] = Math.max(0, cycleLimit - cycleUsed);
        if (Math.abs(System.currentTimeMillis() - now) < 2 * ONE_MINUTE) warnProactive(lastCode);
    }

    /**
     * Shows the proactive warning on the current screen when the time left to a limit the driver is
     * using up falls in one of CommonKt's windows (2 hours, 1 hour, 30 and 5 minutes ahead, each
     * with the minute below it for a check that comes late), for the limit reached first, once per
     * window.
     */
    private void warnProactive(int lastCode) {
        AppController.ViolationType first = null;
        AppController.ProactiveViolationType firstStep = null;
        for (AppController.ViolationType t : AppController.ViolationType.values()) {
            long left = remaining[t.ordinal()];
            boolean applies = lastCode == 3 || (lastCode == 4 && (t == AppController.ViolationType.dayDuty
                    || t == AppController.ViolationType.cycle));
            if (left > 2 * 60 * ONE_MINUTE || left == 0) warned[t.ordinal()] = null;
            AppController.ProactiveViolationType step = !applies ? null
                    : within(left, CommonKt.getRangeFiveMinutes(), CommonKt.getLessThanFiveMinutes()) ? AppController.ProactiveViolationType.fiveMinuteViolation
                    : within(left, CommonKt.getRangeHalfHour(), CommonKt.getLessThanHalfHour()) ? AppController.ProactiveViolationType.halfHourViolation
                    : within(left, CommonKt.getRangeOneHour(), CommonKt.getLessThanOneHour()) ? AppController.ProactiveViolationType.oneHourViolation
                    : within(left, CommonKt.getRangeTwoHour(), CommonKt.getLessThanTwoHour()) ? AppController.ProactiveViolationType.twoHourViolation
                    : null;
            if (step != null && step != warned[t.ordinal()] && (first == null || left < remaining[first.ordinal()])) {
                first = t;
                firstStep = step;
            }
        }
        if (first == null) return;
        warned[first.ordinal()] = firstStep;
        Object screen = appController.getCurrentActivity();
        if (screen instanceof ViolationPopupListner) {
            ((ViolationPopupListner) screen).violationPopUp(firstStep, first);
        }
    }

    private static boolean within(long left, LongRange window, LongRange late) {
        return window.contains(left) || late.contains(left);
    }

    private static void add(DutyLogList list, DutyLogList.DutyLog n, DutyViolationType type, long occUTC) {
        n.addViolation(new DutyViolation(type, occUTC + list.getOffSet(occUTC), occUTC));
    }
}
