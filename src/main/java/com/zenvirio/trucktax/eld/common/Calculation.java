package com.zenvirio.trucktax.eld.common;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import com.zenvirio.trucktax.eld.AppController;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Number checks, unit conversions and date/time helpers.
 *
 * Event times ("startTime") are home-terminal wall-clock times written as if they were UTC
 * millis. Adding getOffSet() turns such a time into one that a Calendar in the phone's own zone
 * shows with the same wall-clock fields.
 */
public class Calculation {

    public static boolean isDouble(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isFloat(String value) {
        try {
            Float.parseFloat(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLong(String value) {
        try {
            Long.parseLong(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isBoolean(String value) {
        return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
    }

    public static double kphToMph(double kph) {
        return kph * 0.621371;
    }

    /**
     * Great-circle distance between two points, truncated to a whole number: 'K' kilometres,
     * 'N' nautical miles, anything else statute miles.
     */
    public static int distance(double lat1, double lon1, double lat2, double lon2, char unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));
        dist = Math.toDegrees(Math.acos(Math.min(1.0, Math.max(-1.0, dist))));
        double miles = dist * 60 * 1.1515;
        if (unit == 'K') return (int) (miles * 1.609344);
        if (unit == 'N') return (int) (miles * 0.8684);
        return (int) miles;
    }

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** True when the visible part of the window is less than 85% of the screen height. */
    public static boolean isKeyBoardOpened(Activity activity) {
        if (activity == null || activity.getWindow() == null) return false;
        View root = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight();
        return height > 0 && (height - visible.bottom) > height * 0.15;
    }

    public static String readableFileSize(long size) {
        if (size <= 0) return "0 B";
        String[] units = {"B", "kB", "MB", "GB", "TB"};
        int group = (int) (Math.log10(size) / Math.log10(1024));
        group = Math.min(group, units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /** The driver's home-terminal zone (driver details "homeTerminal"), else the phone's zone. */
    public static TimeZone getTimeZone(AppController appController) {
        try {
            JSONObject details = appController == null ? null : appController.getDriverDetails();
            if (details != null && details.has("homeTerminal") && details.getString("homeTerminal").length() > 0) {
                return TimeZone.getTimeZone(details.getString("homeTerminal"));
            }
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);
        }
        return TimeZone.getDefault();
    }

    /** Offset of the home-terminal zone from UTC now, in ms. */
    public static long getHomeTerminalOffset(AppController appController) {
        return getTimeZone(appController).getOffset(System.currentTimeMillis());
    }

    /** Minus the phone zone's offset from UTC at the given time, in ms. */
    public static long getOffSet(long timeInMillis) {
        return -TimeZone.getDefault().getOffset(timeInMillis);
    }

    public static long getOffSet() {
        return getOffSet(System.currentTimeMillis());
    }

    /** True during the last second of the home-terminal day. */
    public static boolean lastSecond(AppController appController) {
        Calendar cal = Calendar.getInstance(getTimeZone(appController));
        return cal.get(Calendar.HOUR_OF_DAY) == 23 && cal.get(Calendar.MINUTE) == 59 && cal.get(Calendar.SECOND) == 59;
    }

    /** True during the first second of the home-terminal day. */
    public static boolean firstSecond(AppController appController) {
        Calendar cal = Calendar.getInstance(getTimeZone(appController));
        return cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0 && cal.get(Calendar.SECOND) == 0;
    }

    /** Parses value with the pattern in the phone's zone; null when it does not parse. */
    public static Calendar convertStringToDate(AppController appController, String value, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value);
            if (date == null) return null;
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal;
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    public static String convertDateToString(Calendar calendar, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        sdf.setTimeZone(calendar.getTimeZone());
        return sdf.format(calendar.getTime());
    }

    public static String millisToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    /** Re-formats a date text from one pattern to another; the text itself when it does not parse. */
    public static String stringToString(AppController appController, String value, String fromPattern, String toPattern) {
        Calendar cal = convertStringToDate(appController, value, fromPattern);
        return cal == null ? value : convertDateToString(cal, toPattern);
    }

    /** Short name (e.g. "EST") of a zone id; the id itself when it is not a known zone. */
    public static String getThreeLetterTimeZone(String zoneId) {
        TimeZone tz = TimeZone.getTimeZone(zoneId);
        if (!tz.getID().equals(zoneId)) return zoneId;
        return tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT, Locale.US);
    }
}
