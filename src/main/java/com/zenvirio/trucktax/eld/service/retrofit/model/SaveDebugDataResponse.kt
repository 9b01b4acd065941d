/*
 * Receives the reply to a debug-data save as six nullable fields, each filled by Gson from its
 * serialized key.
 */
package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is private with no accessors, so Gson writes them reflectively but only code inside
 * this class can read them.
 */
class SaveDebugDataResponse {
    @SerializedName("errorId")
    @Expose
    private var errorId: String? = null

    @SerializedName("status")
    @Expose
    private var status: Int? = null

    @SerializedName("code")
    @Expose
    private var code: Int? = null

    @SerializedName("message")
    @Expose
    private var message: String? = null

    @SerializedName("errorMessage")
    @Expose
    private var errorMessage: String? = null

    @SerializedName("success")
    @Expose
    private var success: Boolean? = null

}
