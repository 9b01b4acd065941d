/*
 * Holds one saved event log record as Gson maps it to and from JSON: each mutable property is
 * bound to a JSON key by its SerializedName, and Expose marks it for inclusion when the Gson
 * instance is built to skip unexposed fields. The class carries no logic. Every property is
 * nullable and starts as null, so a key absent from the payload leaves its property null and
 * callers must null-check before use.
 */
package com.zenvirio.trucktax.eld.plus.legacyApi.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson can call this implicit no-argument constructor, so the null initializers run for every
 * instance it creates.
 */
class SaveEventLogData {

    /**
     * The field: target puts both annotations on the JVM backing field, which is what Gson
     * reflects over; without it they would sit on the Kotlin property and Gson would not see them.
     */
    @field:Expose
    @field:SerializedName("eventResequenceId")
    var eventResequenceId: Int? = null

    @field:Expose
    @field:SerializedName("createdAt")
    var createdAt: Long? = null

    @field:Expose
    @field:SerializedName("createdBy")
    var createdBy: String? = null

    @field:Expose
    @field:SerializedName("modifiedAt")
    var modifiedAt: Long? = null

    @field:Expose
    @field:SerializedName("modifiedBy")
    var modifiedBy: String? = null

    @field:Expose
    @field:SerializedName("recordStatus")
    var recordStatus: Int? = null

    @field:Expose
    @field:SerializedName("recordOrigin")
    var recordOrigin: Int? = null

    @field:Expose
    @field:SerializedName("syncStatus")
    var syncStatus: String? = null

    @field:Expose
    @field:SerializedName("checkSumValue")
    var checkSumValue: String? = null

    @field:Expose
    @field:SerializedName("userName")
    var userName: String? = null

    @field:Expose
    @field:SerializedName("status")
    var status: String? = null

    @field:Expose
    @field:SerializedName("shippingNumber")
    var shippingNumber: Int? = null

    @field:Expose
    @field:SerializedName("malFunctionDiagnoseStat")
    var malFunctionDiagnoseStat: String? = null

    @field:Expose
    @field:SerializedName("eventSeqTempId")
    var eventSeqTempId: Int? = null

    @field:Expose
    @field:SerializedName("activeStatus")
    var activeStatus: Boolean? = null

    @field:Expose
    @field:SerializedName("eventCode")
    var eventCode: Int? = null

    @field:Expose
    @field:SerializedName("eventComments")
    var eventComments: String? = null

    @field:Expose
    @field:SerializedName("eventDateTime")
    var eventDateTime: Long? = null

    @field:Expose
    @field:SerializedName("eventLogSource")
    var eventLogSource: String? = null

    @field:Expose
    @field:SerializedName("eventSeqId")
    var eventSeqId: Int? = null

    @field:Expose
    @field:SerializedName("eventSource")
    var eventSource: Int? = null

    @field:Expose
    @field:SerializedName("eventType")
    var eventType: Int? = null

    @field:Expose
    @field:SerializedName("firmwareVersion")
    var firmwareVersion: String? = null

    @field:Expose
    @field:SerializedName("geoLocation")
    var geoLocation: String? = null

    @field:Expose
    @field:SerializedName("homeTerminalTime")
    var homeTerminalTime: Long? = null

    @field:Expose
    @field:SerializedName("locationDescription")
    var locationDescription: String? = null

    @field:Expose
    @field:SerializedName("logDate")
    var logDate: Long? = null

    /**
     * The key string, not the Kotlin name, decides the JSON mapping: renaming the property is
     * harmless, but the SerializedName value must match the payload exactly, as it does for
     * modelnmake, osversion and distanceCordinates.
     */
    @field:Expose
    @field:SerializedName("modelnmake")
    var modelnmake: String? = null

    @field:Expose
    @field:SerializedName("timeStampUtc")
    var timeStampUtc: Long? = null

    @field:Expose
    @field:SerializedName("timeZone")
    var timeZone: String? = null

    @field:Expose
    @field:SerializedName("osversion")
    var osversion: String? = null

    @field:Expose
    @field:SerializedName("unidentifiedGuid")
    var unidentifiedGuid: String? = null

    @field:Expose
    @field:SerializedName("vin")
    var vin: String? = null

    @field:Expose
    @field:SerializedName("sequenceNumber")
    var sequenceNumber: Int? = null

    /**
     * Gson's string adapter also reads a bare JSON number into a String property, so these engine
     * values deserialize whether the payload sends them quoted or not; no numeric parsing happens
     * here.
     */
    @field:Expose
    @field:SerializedName("accumEngineHours")
    var accumEngineHours: String? = null

    @field:Expose
    @field:SerializedName("accumEngineMiles")
    var accumEngineMiles: String? = null

    @field:Expose
    @field:SerializedName("distanceCordinates")
    var distanceCordinates: String? = null

    @field:Expose
    @field:SerializedName("engineHours")
    var engineHours: String? = null

    @field:Expose
    @field:SerializedName("engineMiles")
    var engineMiles: String? = null

    @field:Expose
    @field:SerializedName("engineSpeed")
    var engineSpeed: String? = null

    /**
     * Unlike the other engine values, engineTime is an Int, so a fractional or out-of-range number
     * in the payload makes Gson fail the whole parse instead of keeping the text.
     */
    @field:Expose
    @field:SerializedName("engineTime")
    var engineTime: Int? = null

    @field:Expose
    @field:SerializedName("ddeIndicator")
    var ddeIndicator: String? = null

    /**
     * Coordinates are kept as text, so any numeric use needs its own parse that copes with null
     * and non-numeric values.
     */
    @field:Expose
    @field:SerializedName("latitude")
    var latitude: String? = null

    @field:Expose
    @field:SerializedName("longitude")
    var longitude: String? = null

    @field:Expose
    @field:SerializedName("malFuncDesc")
    var malFuncDesc: String? = null

    /**
     * Boolean? gives three states: true, false, and null when the key was absent or JSON null.
     */
    @field:Expose
    @field:SerializedName("malFuncIndicator")
    var malFuncIndicator: Boolean? = null

    @field:Expose
    @field:SerializedName("timeZoneId")
    var timeZoneId: String? = null

    @field:Expose
    @field:SerializedName("ssid")
    var ssid: String? = null

    /**
     * Stored as a raw Long like the other time fields; nothing here converts or checks it, so its
     * meaning comes from the payload alone.
     */
    @field:Expose
    @field:SerializedName("certificationDate")
    var certificationDate: Long? = null

}
