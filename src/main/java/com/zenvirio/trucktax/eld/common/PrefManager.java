/*
 * Wraps one private SharedPreferences file, named by PREFS_NAME, behind typed get and update pairs
 * keyed by the string constants declared here. Each call fetches the preferences through the
 * stored Context, so instances hold no values of their own. Writes use apply(), which updates the
 * in-memory map at once and writes to disk in the background. Writing the UUID or "authToken" key
 * as a string also pushes the value to HeaderInterceptor. Some keys are suffixed with the stored
 * driver id so each driver keeps separate readings.
 */
package com.zenvirio.trucktax.eld.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvirio.trucktax.eld.plus.legacyApi.HeaderInterceptor;

import java.util.Set;

public class PrefManager {

    public static final String VIN_TO_FLASH = "vinToFlash";
    public static final String UnidentifiedLogs_VALUE = "UnidentifiedCount";
    public static final String isDbMigratedForAnnotation = "IS_DB_MIGRATED_FOR_ANNOTATION";
    public static final String SCREEN_SAVER_MODE = "SCREEN_SAVER_MODE";
    /**
     * Not final, so reassigning it changes which key every later read and write uses.
     */
    public static String OPEN_ON_RESTART = "openOnRestart";

    public static final String REVERSE_CLOCK = "reverseClock";

    public static final String PREF_ELD_CONNECTION_DEFAULT = "eld_connection_default";
    public static final String PREF_ELD_CONNECTION_DRIVING = "eld_connection_driving";
    public static final String PREF_ELD_CONNECTION_SB = "eld_connection_sb";
    public static final String PREF_ELD_CONNECTION_PC = "eld_connection_pc";
    public static final String PREF_ELD_CONNECTION_YM = "eld_connection_ym";
    public static final String PREF_ELD_CONNECTION_ODND = "eld_connection_odnd";
    public static final String PREF_ELD_CONNECTION_OFF_DUTY = "eld_connection_offduty";
    public static final String PREF_ELD_CONNECTION_BREAK = "eld_connection_break";
    public static final String PREF_ELD_CONNECTION_DVIR = "eld_connection_dvir";
    public static final String SEND_ELD_DEBUG_DATA = "SEND_ELD_DEBUG_DATA";
    public static final String SEND_INTERMEDIATE_LOG_TO_MIXPANEL = "send_intermediate_log_to_mixpanel";
    public static final String ENABLE_RAW_DATA = "ENABLE_RAW_DATA";
    /**
     * The value ends with a space, which is part of the stored key. This key, and the others here
     * whose strings end in a space, must be read and written through the constant.
     */
    public static final String ENABLE_OLD_VERSION_SAVE_EVENT_LOG = "ENABLE_OLD_VERSION_SAVE_EVENT_LOG ";
    public static final String ENABLE_OLD_VERSION_SAVE_EVENT_HISTORY_LOG = "ENABLE_OLD_VERSION_SAVE_EVENT_HISTORY_LOG";
    public static final String RUN_HOURLY_INTERMEDIATE_TIMER = "RUN_HOURLY_INTERMEDIATE_TIMER";
    public static final String SAFETY_EVENTS_TIMEINTERVAL = "SAFETY_EVENTS_TIMEINTERVAL";
    public static final String USE_CHILD_ANNOTATION_FOR_HOS_CALCULATION = "USE_CHILD_ANNOTATION_FOR_HOS_CALCULATION";
    public static final String UPDATE_EVENT_ERROR_160 = "updateEventError160";
    public static final String SAFETY_EVENT_TRACKING_TOGGLE = "SAFETY_EVENT_TRACKING_TOGGLE";
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String PT30_DEFAULT_VIN = "PT30_DEFAULT_VIN";
    public static final String IS_LOCATION_SHOWING = "IS_LOCATION_SHOWING ";
    public static final String SELECTED_LANGUAGE = "SELECTED_LANGUAGE";
    public static final String ARRAY_INSTRUCTIONS = "ARRAY_INSTRUCTIONS ";
    public static final String FORCE_UPDATE_APP_VERSION = "FORCE_UPDATE_APP_VERSION ";
    public static final String FIRMWARE_TIMESTAMP = "FIRMWARE_TIMESTAMP ";
    public static final String TRUCK_TITLE = "TRUCK_TITLE";
    public static final String SHOW_FORCE_UPDATE = "SHOW_FORCE_UPDATE ";
    public static final String LANGUAGE_OPTION = "LANGUAGE_OPTION ";
    public static final String FAULT_CODE_LIST_COUNT = "0";
    public static final String SAFETY_EVENTS_SYNC_MIXPANEL = "SAFETY_EVENTS_SYNC_MIXPANEL";
    public static final String SYNC_API_TRACKING_MIXPANEL = "SYNC_API_TRACKING_MIXPANEL";
    public static final String SYNC_API_ERROR_TRACKING_MIXPANEL = "SYNC_API_ERROR_TRACKING_MIXPANEL";//Indicate whether api call was success or not
    public static final String didWeUserLogout = "didWeUserLogout"; // Determines whether @SessionManager(logout()) must be called or not
    public static final String CONNECTIVITY_USB = "connectivityUSB";
    public static final String SHOW_EVENTS_IN_LOG_REPORT = "showEventsInLogReport";
    public static final String MIGRATED_LCT_JUNE23 = "MigratedLCTJune2023";
    public static final String AUTO_CONNECT = "autoConnect";
    public static final String COMPANY_ID = "companyId";
    public static final String DELETE_EXISTING_CACHE_RECORDS = "deleteExistingCacheRecords";
    public static final String CACHE_RECORDS_TO_BE_DELETED = "cacheRecordsToBeDeleted";
    public static final String DEBUG_CACHE_RECORDS = "debugCacheRecords";
    public static final String SHOW_SPEED_BUBBLE = "showSpeedBubble";
    public static final String SHOW_V2_IN_HOME = "showV2InHome";
    public static final String SHOW_VIOLATION = "showViolation";
    public static final String TEST_BORDER_CROSS_INTERVAL = "testBorderCrossInterval";
    public static final String TEST_INTERMEDIATE_INTERVAL = "testIntermediateInterval";
    public static final String TEST_BORDER_CROSS = "testBorderCross";
    public static final String TEST_INTERMEDIATE = "testIntermediate";
    public static final String IS_BREAK = "isBreak";
    public static final String IS_EVENT_LOGIN = "IsEventLoggedIn";
    public static final String LAST_TAB_POSITION_KEY = "last_tab_position";
    /**
     * DeviceDetails.getFirmwareVersion fills this key only while it is absent or empty.
     */
    public static final String ELD_FIRMWARE = "eldFirmware";
    public static final String APP_VERSION = "appVersion";
    public static final String LOCKED_SCREEN = "lockedScreen";
    public static final String THEME = "theme";
    public static final String SHOW_REPORT_ALERT = "SHOW_REPORT_ALERT";
    public static final String SHOW_REPORT_ALERT_MSG = "SHOW_REPORT_ALERT_MSG";
    public static final String AUTO_IDLE = "autoIdle_";
    public static final String AUTO_REMOVE_CODRIVER = "autoRemoveCoDriver";
    public static final String LAST_CONNECTION_TIME_STAMP = "LAST_CONNECTION_TIME_STAMP";
    public static final String LAST_DRIVER_SAFETY_EVENT_SAVED = "LAST_DRIVER_SAFETY_EVENT_SAVED";
    public static final String LAST_FUEL_SAFETY_EVENT_SAVED = "LAST_FUEL_SAFETY_EVENT_SAVED";
    public static final String LAST_ILLEGAL_ENGINE_HOURS_VALUE_SAVED = "LAST_ILLEGAL_ENGINE_HOURS_VALUE_SAVED";
    public static final String LAST_ILLEGAL_ODOMETER_VALUE_SAVED = "LAST_ILLEGAL_ODOMETER_VALUE_SAVED";
    public static final String LAST_STORAGE_DIAGNOSIS_TIME_STAMP = "LAST_STORAGE_DIAGNOSIS_TIME_STAMP";
    public static final String USER_LOGOUT_SKIP_COUNT = "USER_LOGOUT_SKIP_COUNT";
    public static final String SHOW_ODOMETER_FIELD_ON_ODOMETER_SCREEN = "SHOW_ODOMETER_FIELD_ON_ODOMETER_SCREEN ";
    // SharedPreferences file name
    public static final String PREFS_NAME = "truck_tax_eld";
    public static final String USE_SAVED_VALUES = "USE_SAVED_VALUES";
    public static final String IS_FROM_LOGIN = "IS_FROM_LOGIN";
    public static final String IS_MIGRATED = "IS_MIGRATED";
    public static final String TRACK_DURATION = "trackDuration";
    public static final String TRACK_SETTINGS = "trackSettings";
    public static final String USER_MANUAL_URL = "USER_MANUAL_URL";
    // API for the app
    public static final String CUSTOM_API = "customAPI";
    /**
     * Stored as a string; it supplies the suffix of every per-driver key built below.
     */
    public static final String DRIVER_ID = "driver_id";
    public static final String CO_DRIVER_RESET = "coDriverReset";
    public static final String NEW_APP_AVAILABLE = "NEW_APP_AVAILABLE";
    public static final String NEW_APP_ID = "NEW_APP_ID";
    public static final String VIN = "vin";
    /**
     * These three, together with LATITUDE and LONGITUDE, are base names for per-driver keys; the
     * KeyWithDriverId methods append an underscore and the stored driver id.
     */
    public static final String ODOMETER_VALUE = "lastOdometer";
    public static final String ENGINE_HOURS = "lastVehicleHours";
    public static final String ENGINE_SPEED = "lastVehicleSpeed";
    public static final String FIRST_LAUNCH = "firstLaunch";
    public static final String SKIP_FIRMWARE_VERSION = "skipFirmwareVersion";
    public static final String PREFERRED_ELD_TYPE = "preferredEld";
    public static final String UUID = "uuid";
    public static final String PREF_FAULTCODE_VISIBLE = "fault_code_visibility";
    public static final String SSID = "ssid";
    public static final String SSID2 = "ssid2";
    public static final String COUNTRY_CODE = "countryCode";

    public static final String USER_ID = "user_id";

    public static final String MID_NIGHT_CAPTURE_DOS = "midNightCaptureDos";

    // Shared Preferences
    private Context context;


    public static final String PREF_SCREEN_SAVER_INTERVAL = "screen_saver_interval";

    /**
     * Only the Context is kept; every read and write fetches the preferences file again through
     * get().
     */
    public PrefManager(Context context) {
        this.context = context;
    }

    /**
     * Android returns the same SharedPreferences instance for the same file name within a process,
     * so repeated calls share one in-memory map rather than reloading the file.
     */
    public SharedPreferences get() {
        return context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * apply() drops the key from memory at once and writes to disk in the background; removing an
     * absent key does nothing.
     */
    public void remove(String key){
        get().edit().remove(key).apply();
    }

    /**
     * True whenever the key exists, whatever the type of its value.
     */
    public boolean has(String key) {
        return get().contains(key);
    }

    /**
     * Throws ClassCastException if the key holds a non-string value. The default is returned only
     * when the key is absent, not when the stored string is empty.
     */
    public String get(String key, String defaultValue) {
        return get().getString(key, defaultValue);
    }

    /**
     * Only this String overload has side effects. The UUID key passes its value to
     * HeaderInterceptor.setMAC, and the authToken key to HeaderInterceptor.setAUTH, before the
     * value is stored, so writes through other methods skip them.
     */
    public void update(String key, String value) {
        if (key.equals(UUID)) {
            HeaderInterceptor.setMAC(value);
        }
        if (key.equals("authToken")) {
            HeaderInterceptor.setAUTH(value);
        }

        get().edit().putString(key, value).apply();

    }

    public boolean get(String key, boolean defaultValue) {
        return get().getBoolean(key, defaultValue);
    }

    public void update(String key, boolean value) {
        get().edit().putBoolean(key, value).apply();

    }

    /**
     * Reads a long. If the key was written as an int, getLong throws ClassCastException and getInt
     * is used instead, so a stored int 5 returns 5L. The default is converted through its decimal
     * string, so a default outside the int range makes Integer.parseInt throw
     * NumberFormatException in that fallback.
     */
    public long get(String key, long defaultValue) {
        try {
            return get().getLong(key, defaultValue);
        } catch (ClassCastException c) {
            return get().getInt(key, Integer.parseInt(String.valueOf(defaultValue)));
        }
    }

    /**
     * Always stores a long, so later reads of this key need no int fallback.
     */
    public void update(String key, long value) {
        get().edit().putLong(key, value).apply();

    }

    /**
     * No fallback here: a key stored with another type throws ClassCastException.
     */
    public float get(String key, float defaultValue) {
        return get().getFloat(key, defaultValue);
    }

    public void update(String key, float value) {
        get().edit().putFloat(key, value).apply();
    }

    /**
     * Builds "lastOdometer_" plus the stored driver id; for example, driver id "42" gives
     * "lastOdometer_42". With no driver id stored, the key ends at the underscore. The four
     * methods below build their keys the same way.
     */
    public String getOdometerKeyWithDriverId() {
        return ODOMETER_VALUE + "_" + get(DRIVER_ID, "");
    }

    public String getEngineHoursKeyWithDriverId() {
        return ENGINE_HOURS + "_" + get(DRIVER_ID, "");
    }

    public String getSpeedKeyWithDriverId() {
        return ENGINE_SPEED + "_" + get(DRIVER_ID, "");
    }

    public String getLatitudeKeyWithDriverId() {
        return LATITUDE + "_" + get(DRIVER_ID, "");
    }

    public String getLongitudeKeyWithDriverId() {
        return LONGITUDE + "_" + get(DRIVER_ID, "");
    }

    /**
     * Both id getters return 0 when nothing is stored and accept values written as either int or
     * long.
     */
    public long getUserId() {
        return get(USER_ID, 0L);
    }

    public long getCompanyId() {
        return get(COMPANY_ID, 0L);
    }

    public void setScreenSaverMode(boolean value) {
        update(SCREEN_SAVER_MODE, value);
    }

    /**
     * Screen saver mode is on by default until set to false.
     */
    public boolean isScreenSaverMode() {
        return get(SCREEN_SAVER_MODE, true);
    }

    /**
     * Stores the set under whatever key is given; passing null removes the key.
     */
    public void updateSkipFirmwareVersions(String key, Set<String> value) {
        final SharedPreferences.Editor editor = get().edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * Android's contract forbids modifying the returned set, so copy it before adding or removing
     * versions.
     */
    public Set<String> getSkipFirmwareVersions(String key, Set<String> value) {
        return get().getStringSet(key, value);
    }

    /**
     * Kept as an int; getLastTabPosition reads it back with getInt.
     */
    public void updateLastTabPosition(int value) {
        get().edit().putInt(LAST_TAB_POSITION_KEY, value).apply();
    }

    public int getLastTabPosition(int defaultValue) {
        return get().getInt(LAST_TAB_POSITION_KEY, defaultValue);
    }

    /**
     * Writes directly to the file. The result matches update(TRUCK_TITLE, value), since
     * TRUCK_TITLE triggers none of that method's side effects.
     */
    public void updateTruckTitle(String value) {
        get().edit().putString(TRUCK_TITLE, value).apply();
    }

    public String getCurrentTruckTitle(String defaultValue) {
        return get().getString(TRUCK_TITLE, defaultValue);
    }

    /**
     * Returns the key name, not the count stored under it.
     */
    public String getUnidentifiedCountKey() {
        return UnidentifiedLogs_VALUE;
    }

    /**
     * NULL is an ordinary enum constant, distinct from Java null.
     */
    public enum LockScreenId {
        NULL, LOG_REPORT
    }

}
