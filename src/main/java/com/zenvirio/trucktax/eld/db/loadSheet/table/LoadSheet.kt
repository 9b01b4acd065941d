/*
 * Holds a load sheet as plain mutable properties. The secondary constructor fills them from the
 * JSON kept in the data column of load_sheet. LoadSheetHandler falls back to the no-argument
 * instance when the row is absent or its JSON fails to parse.
 */
package com.zenvirio.trucktax.eld.db.loadSheet.table

import org.json.JSONObject

/**
 * A load sheet (shipping document) of a trip, as stored in the table load_sheet.
 */
class LoadSheet() {
    var loadId: Long = 0
    var formType: String = ""
    var loadNumber: String = ""
    var companyId: Long = 0
    /**
     * odometer is text, so whatever form the JSON holds it in, a number included, is read as its
     * string form.
     */
    var odometer: String = ""
    var drivers: String = ""
    var consignmentId: String = ""
    var originCountry: String = ""
    var originState: String = ""
    var originCity: String = ""
    var destinationCountry: String = ""
    var destinationState: String = ""
    var destinationCity: String = ""
    /**
     * The times and dates are longs; a JSON value that is not a number keeps the 0 default.
     */
    var pickupTime: Long = 0
    var dropTime: Long = 0
    var tripState: String = ""
    var trailerId: String = ""
    var startDate: Long = 0
    var endDate: Long = 0
    var createdBy: String = ""
    var createdAt: Long = 0
    var modifiedBy: String = ""
    var modifiedAt: Long = 0
    /**
     * Defaults to true, so a sheet whose JSON has no active key counts as active.
     */
    var active: Boolean = true
    var syncStatus: String = ""

    /** Reads the fields of a stored row's JSON (missing keys keep their defaults). */
    constructor(json: JSONObject) : this() {
        loadId = json.optLong("loadId", loadId)
        formType = json.optString("formType", formType)
        loadNumber = json.optString("loadNumber", loadNumber)
        companyId = json.optLong("companyId", companyId)
        odometer = json.optString("odometer", odometer)
        drivers = json.optString("drivers", drivers)
        consignmentId = json.optString("consignmentId", consignmentId)
        originCountry = json.optString("originCountry", originCountry)
        originState = json.optString("originState", originState)
        originCity = json.optString("originCity", originCity)
        destinationCountry = json.optString("destinationCountry", destinationCountry)
        destinationState = json.optString("destinationState", destinationState)
        destinationCity = json.optString("destinationCity", destinationCity)
        pickupTime = json.optLong("pickupTime", pickupTime)
        dropTime = json.optLong("dropTime", dropTime)
        tripState = json.optString("tripState", tripState)
        trailerId = json.optString("trailerId", trailerId)
        startDate = json.optLong("startDate", startDate)
        endDate = json.optLong("endDate", endDate)
        createdBy = json.optString("createdBy", createdBy)
        createdAt = json.optLong("createdAt", createdAt)
        modifiedBy = json.optString("modifiedBy", modifiedBy)
        modifiedAt = json.optLong("modifiedAt", modifiedAt)
        active = json.optBoolean("active", active)
        syncStatus = json.optString("syncStatus", syncStatus)
    }
}
