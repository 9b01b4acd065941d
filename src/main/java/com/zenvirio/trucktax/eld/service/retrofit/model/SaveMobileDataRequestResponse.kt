/*
 * Gson model of a reply with status, code, success flag, file name and error details; every field
 * is private and stays null when its key is absent.
 */
package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SaveMobileDataRequestResponse {
    @SerializedName("status")
    @Expose
    private var status: Int? = null

    @SerializedName("fileName")
    @Expose
    private var fileName: String? = null

    @SerializedName("code")
    @Expose
    private var code: Int? = null

    /**
     * Boolean? lets a missing success key stay null, so it can be told apart from an explicit
     * false.
     */
    @SerializedName("success")
    @Expose
    private var success: Boolean? = null

    @SerializedName("errorId")
    @Expose
    private var errorId: String? = null

    @SerializedName("message")
    @Expose
    private var message: String? = null

    @SerializedName("errorMessage")
    @Expose
    private var errorMessage: String? = null
}
