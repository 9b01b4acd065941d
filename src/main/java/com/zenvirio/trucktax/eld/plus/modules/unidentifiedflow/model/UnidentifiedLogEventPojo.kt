/*
 * Gson fills each nullable property by its serialized name. Any key missing from the reply leaves
 * the property null, so readers must check each one.
 */
package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model

import com.google.gson.annotations.SerializedName

/**
 * An unidentified event of a day (v11/EventLog/getUnidentifiedLogsForDateRange).
 * homeTerminalString is the event time in epoch millis, as text.
 */
class UnidentifiedLogEventPojo {
    /**
     * Kept as Int? so that a missing sequence id can be told apart from 0.
     */
    @SerializedName("eventSeqId")
    var eventSeqId: Int? = null
    @SerializedName("eventType")
    var eventType: String? = null
    @SerializedName("eventCode")
    var eventCode: String? = null
    @SerializedName("homeTerminalString")
    var homeTerminalString: String? = null
    @SerializedName("recordOrigin")
    var recordOrigin: String? = null
    /**
     * vehicleMiles and vehicleHours are kept as text, so any arithmetic needs a parse that can
     * fail on blank or null values.
     */
    @SerializedName("vehicleMiles")
    var vehicleMiles: String? = null
    @SerializedName("vehicleHours")
    var vehicleHours: String? = null
    @SerializedName("locationDescription")
    var locationDescription: String? = null
    @SerializedName("eventComments")
    var eventComments: String? = null
    @SerializedName("shippingNumber")
    var shippingNumber: String? = null
    @SerializedName("timeZoneId")
    var timeZoneId: String? = null
    @SerializedName("ssid")
    var ssid: String? = null
    @SerializedName("vin")
    var vin: String? = null
}
