/*
 * Holds a logged-in user's profile as Gson maps it from JSON: driver, company, yard and base
 * location, rule ids and app flags. Each field is a mutable var with an initial value. The
 * no-argument constructor runs those initializers, so a key missing from the reply keeps its
 * default: null, false or 0.
 */
package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginUserDetailDataPojo {
    @SerializedName("lastPasswordChanged")
    @Expose
    var lastPasswordChanged: Int? = null

    @SerializedName("hosNotificationEmail")
    @Expose
    var hosNotificationEmail: String? = null

    @SerializedName("yardLat")
    @Expose
    var yardLat: String? = null

    /**
     * A plain Boolean, not Boolean?, so an absent key reads as false, never null.
     */
    @SerializedName("sendEldData")
    @Expose
    var sendEldData = false

    @SerializedName("dotNumber")
    @Expose
    var dotNumber: String? = null

    @SerializedName("specialCategories")
    @Expose
    var specialCategories: String? = null

    /**
     * Coordinates arrive as strings, so callers must parse them before doing any math.
     */
    @SerializedName("baseLat")
    @Expose
    var baseLat: String? = null

    /**
     * Defaults to 0 rather than null, so an absent key reads as 0, while an explicit JSON null
     * still sets null.
     */
    @SerializedName("lastCoDriverModifiedAt")
    @Expose
    var lastCoDriverModifiedAt: Long? = 0

    /**
     * The JSON key "OAuthtoken" differs in case from the property, so the annotation must stay for
     * the mapping to work.
     */
    @SerializedName("OAuthtoken")
    @Expose
    var oAuthtoken: String? = null

    @SerializedName("baseLong")
    @Expose
    var baseLong: String? = null

    @SerializedName("lastCoDriverUserId")
    @Expose
    var lastCoDriverUserId: Int? = null

    @SerializedName("exemptStatus")
    @Expose
    var exemptStatus = false

    @SerializedName("ruleId")
    @Expose
    var ruleId: String? = null

    @SerializedName("ruleIdCanada")
    @Expose
    var ruleIdCanada: String? = null

    @SerializedName("hosNotificationEmailMandatory")
    @Expose
    var hosNotificationEmailMandatory: Boolean? = null

    @SerializedName("companyId")
    @Expose
    var companyId: Int? = null

    /**
     * The property names match their snake_case keys exactly, so renaming a property alone would
     * not change the JSON key.
     */
    @SerializedName("force_update_app_version_android")
    @Expose
    var force_update_app_version_android: String? = null

    @SerializedName("deviceType")
    @Expose
    var deviceType: String? = null

    @SerializedName("is_migrated")
    @Expose
    var is_migrated = false

    @SerializedName("homeTerminalTimeZoneId")
    @Expose
    var homeTerminalTimeZoneId: String? = null

    @SerializedName("yardLong")
    @Expose
    var yardLong: String? = null

    @SerializedName("driverId")
    @Expose
    var driverId: String? = null

    @SerializedName("driverFirstName")
    @Expose
    var driverFirstName: String? = null

    @SerializedName("vehicleTrackingDuration")
    @Expose
    var vehicleTrackingDuration: Int? = null

    @SerializedName("userId")
    @Expose
    var userId: Int? = null

    @SerializedName("companyName")
    @Expose
    var companyName: String? = null

    @SerializedName("licenseNumber")
    @Expose
    var licenseNumber: String? = null

    @SerializedName("driverLastName")
    @Expose
    var driverLastName: String? = null

    @SerializedName("preTripPostTripMandatory")
    @Expose
    var preTripPostTripMandatory: Boolean? = null

    @SerializedName("unitOfMeasure")
    @Expose
    var unitOfMeasure: String? = null

    @SerializedName("companyAddress")
    @Expose
    var companyAddress: String? = null

    @SerializedName("user_manual_android")
    @Expose
    var user_manual_android: String? = null

    @SerializedName("licenseState")
    @Expose
    var licenseState: String? = null

    @SerializedName("yardAddress")
    @Expose
    var yardAddress: String? = null

    /**
     * These three carry no Gson annotations: if Gson is built to require Expose, it skips them;
     * otherwise they map by their field names.
     */
    var userName: String? = null
    var password: String? = null
    var mode: String? = null
}
