package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * An event of the driver as the server keeps it. homeTerminalString and eventDateTimeString are
 * epoch millis as text; EventDbHandler.saveEventInfoV11 stores these fields by their JSON names.
 */
class GetDriverDutyForDayPojo {
    @SerializedName("eventSeqId")
    var eventSeqId: Long? = null
    @SerializedName("eventType")
    var eventType: String? = null
    @SerializedName("eventCode")
    var eventCode: String? = null
    /** The user the server keeps the event under: the driver's loginId, or "<companyId>D0" while unidentified. */
    @SerializedName("userName")
    var userName: String? = null
    @SerializedName("recordOrigin")
    var recordOrigin: String? = null
    @SerializedName("recordStatus")
    var recordStatus: String? = null
    @SerializedName("homeTerminalString")
    var homeTerminalString: String? = null
    @SerializedName("eventDateTimeString")
    var eventDateTimeString: String? = null
    @SerializedName("vehicleMiles")
    var vehicleMiles: String? = null
    @SerializedName("vehicleHours")
    var vehicleHours: String? = null
    @SerializedName("accumEngineMiles")
    var accumEngineMiles: String? = null
    @SerializedName("accumEngineHours")
    var accumEngineHours: String? = null
    @SerializedName("locationDescription")
    var locationDescription: String? = ""
    @SerializedName("latitude")
    var latitude: String? = null
    @SerializedName("longitude")
    var longitude: String? = null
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
