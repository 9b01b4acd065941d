/*
 * Models a JSON reply carrying a nested Data payload plus a success flag, numeric code, message,
 * error text and error id, each filled by Gson from its serialized key.
 */
package com.zenvirio.trucktax.eld.service.retrofit

import com.google.gson.annotations.SerializedName

/**
 * Fields are declared non-null, yet Gson does not enforce Kotlin nullability, so a missing key can
 * leave any of them null.
 */
data class AppDataDeleteDetailsResponse(
    @SerializedName("data")
    var data: Data,
    @SerializedName("success")
    var success: Boolean,
    @SerializedName("code")
    var code: Int,
    @SerializedName("message")
    var message: String,
    @SerializedName("errorMessage")
    var errorMessage: String,
    @SerializedName("errorId")
    var errorId: String,
) {
}
