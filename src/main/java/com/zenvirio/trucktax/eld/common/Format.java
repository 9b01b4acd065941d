/*
 * Collects shared number formatters and date and time pattern strings. The DecimalFormat fields
 * are built once when the class loads. The String fields use SimpleDateFormat pattern letters,
 * where HH is a 0-23 hour and hh a 1-12 hour paired with an aa AM/PM marker.
 */
package com.zenvirio.trucktax.eld.common;

import java.text.DecimalFormat;

public class Format {
    /**
     * # digits are optional, so trailing zeros drop: 2.50 gives "2.5" and 3.0 gives "3". Halves
     * round to even by default.
     */
    public static final DecimalFormat oneDecimalNumber = new DecimalFormat("#.#");
    public static final DecimalFormat twoDecimalNumber = new DecimalFormat("#.##");
    /**
     * The qualified name allows a reference to a constant declared further down; as a compile-time
     * constant, its value "###.##" is already set.
     */
    public static final DecimalFormat defaultDecimal = new DecimalFormat(Format.defaultDecimalFormat);
    public static final DecimalFormat zeroDigitWholeNumber = new DecimalFormat("#");
    /**
     * Zero-pads to at least two digits, so 7 gives "07".
     */
    public static final DecimalFormat twoDigitWholeNumber = new DecimalFormat("00");
    public static final String time24HFormat = "HH:mm";
    public static final String time24HMSFormat = "HH:mm:ss";
    public static final String defaultTimeAFormat = "hh:mm aa";
    public static final String adminEdit = "MM-dd-yyyy hh:mm aa";
    public static final String defaultDateFormat = "MM-dd-yyyy";
    public static final String defaultDecimalFormat = "###.##";
    public static final String logReportFormat = "dd-MMM-yyyy";
    public static final String logReportApiFormat = "dd-MMM-yy HH:mm";
    public static final String logReportApiFormat2 = "dd MMMM, yyyy HH:mm";
    public static final String editDateFormat = "yyyy-MM-dd";
    public static final String loadSheetAPIFormat = "yyyy-MM-dd";
    public static final String apiDateFormat = "MM/dd/yyyy";
    public static final String datePickerFormat = "MM/dd/yyyy";
    public static final String year = "yyyy";
    public static final String dateTimePickerFormat = "MM/dd/yy HH:mm";
    public static final String dateTimePickerFormatAnnotate = "MM/dd/yy HH:mm:ss";
    public static final String selfInspection = "MM/dd/yyyy HH:mm:ss";
    public static final String selfInspectionEdit = "MM/dd HH:mm yyyy";
    public static final String selfInspectionB4Edit = "MM/dd HH:mm";
    public static final String selfInspectionEditAnnotate = "MM/dd HH:mm:ss yyyy";
    public static final String selfInspectionAnnotate = "MM/dd HH:mm:ss";
    public static final String weekCalFormat = "yyyy-MM-dd hh:mm:ss";
    /**
     * From here on the fields are not final and can be reassigned at run time.
     */
    public static String certificate_api = "MM/dd/yyyy";
    public static String dashboardTime = "MMM dd, yyyy hh:mm:ss aa";
    public static String violationTime = "MMM dd, yyyy hh:mm aa";
    public static String violationTime2 = "MMM dd, yyyy\n hh:mm aa";
    public static String selfInspectionEventStart = "MMM dd/HH:mm";
    public static String PHOTO_CAPTURE_TIME = "MMddyy_HHmmss";
    public static String ELD_PACIFIC_TRACK_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static String ELD_PACIFIC_TRACK_DATE = "yyyyMMdd";
    public static String ELD_PACIFIC_TRACK_TIME = "HHmmss";
    /**
     * Matches the layout of java.util.Date.toString().
     */
    public static String DAY_MONTH_TIME = "EEE MMM dd HH:mm:ss zzz yyyy";

}
