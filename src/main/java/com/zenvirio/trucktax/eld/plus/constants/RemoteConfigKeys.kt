/*
 * Groups string key constants in one object. Because each is a const val, the literal is inlined
 * wherever it is used, so changing a value changes the key every caller reads, while renaming an
 * identifier leaves the key unchanged.
 */
package com.zenvirio.trucktax.eld.plus.constants

/**
 * Each value is an exact, case-sensitive literal. Identifiers and values mix snake_case and
 * camelCase independently (for example SKIP_FIRMWARE_VERSIONS maps to "skipFirmwareVersions"), so
 * a value cannot be derived from its identifier and must be kept exactly as written.
 */
object RemoteConfigKeys {

    const val Toggle_LanguageFeature = "languageSettingProduction"
    const val ELD_CONNECTION_DVIR_RC_KEY ="eld_connection_dvir"
    const val FORCE_UPDATE_APP_VERSION ="force_update_app_version"
    const val ELD_CONNECTION_PC_RC_KEY = "eld_connection_pc"
    const val ELD_CONNECTION_YM_RC_KEY = "eld_connection_ym"
    const val SHOW_FORCE_UPDATE = "show_force_update"
    const val NEW_APP_ID = "newAppIdAndroid"
    const val NEW_APP_AVAILABLE = "newAppAvailable"
    const val Parent_Key = "remoteConfigSettings"
    const val Android_Key = "android"
    const val Array_Languages = "languages"
    const val USER_MANUAL_URL = "userManualUrl"
    const val SHOW_REPORT_ALERT = "showReportAlert"
    const val SHOW_REPORT_ALERT_MSG = "reportAlertMsg"
    /**
     * The eld_connection_ keys here and above share one prefix and differ only in a short suffix,
     * so a new entry in this family should follow the "eld_connection_<suffix>" pattern to sit
     * alongside the others.
     */
    const val ELD_CONNECTION_DEFAULT_RC_KEY = "eld_connection_default"
    const val ELD_CONNECTION_DRIVING_RC_KEY = "eld_connection_driving"
    const val ELD_CONNECTION_OFF_DUTY_RC_KEY = "eld_connection_offduty"
    const val ELD_CONNECTION_BREAK_RC_KEY = "eld_connection_break"
    const val ELD_CONNECTION_ODND_RC_KEY = "eld_connection_odnd"
    const val ELD_CONNECTION_SB_RC_KEY = "eld_connection_sb"
    const val ARRAY_INSTRUCTIONS = "instructions"
    const val PT30_DEFAULT_VIN = "pt30_default_vin"
    const val SCREEN_SAVER_INTERVAL_RC_KEY = "screensaver_timeinterval"
    const val SAFETY_EVENTS_TIMEINTERVAL = "safety_events_timeinterval"
    const val SAFETY_EVENT_TRACKING_TOGGLE = "safety_event_tracking_toggle"
    const val ENABLE_RAW_DATA = "enable_collection_of_unindetified_raw_data"
    const val SEND_INTERMEDIATE_LOG_TO_MIXPANEL = "send_intermediate_log_to_mixpanel"
    const val SAFETY_EVENTS_SYNC_MIXPANEL = "safety_events_sync_mixpanel"
    const val ENABLE_OLD_VERSION_SAVE_EVENT_LOG = "enable_old_version_of_saveEventLog"
    const val SYNC_API_TRACKING_MIXPANEL = "sync_api_tracking_mixpanel"
    const val SYNC_API_ERROR_TRACKING_MIXPANEL = "sync_api_error_tracking_mixpanel"
    const val ENABLE_OLD_VERSION_SAVE_EVENT_HISTORY_LOG = "enable_old_version_of_saveEventHistoryLog"
    const val SKIP_FIRMWARE_VERSIONS = "skipFirmwareVersions"
    const val SHOW_ODOMETER_FIELD_ON_ODOMETER_SCREEN = "show_odometer_field_on_odometer_screen"
    const val Report_Alert_Key = "reportAlert"
    const val Toggle_Use_StoredValue = "useStoredValueForEventsProduction"
    const val RUN_HOURLY_INTERMEDIATE_TIMER = "run_hourly_intermediate_timer"
    const val FAULTCODE_VISIBILITY_RC_KEY = "fault_code_visibility"
    const val USE_CHILD_ANNOTATION_FOR_HOS_CALCULATION = "use_child_annotation_for_hos_calculation"

}
