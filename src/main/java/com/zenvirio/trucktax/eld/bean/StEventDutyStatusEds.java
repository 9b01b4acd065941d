package com.zenvirio.trucktax.eld.bean;

/**
 * Builds and stores the ELD events the app logs. The VIN and SSID of the connected ELD are kept
 * here for every event and debug record.
 */
public class StEventDutyStatusEds {
    public static String vin = "";
    public static String ssid = "";
}
