/*
 * Gson maps the JSON reply into these classes through their @SerializedName keys.
 */
package com.zenvirio.trucktax.eld.plus.legacyApi.response

import com.google.gson.annotations.SerializedName

/**
 * Reply of v11/Eld/getAccessoriesTypeList: the company's accessory types.
 */
data class AccessoryResponse(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: List<Accessory>? = null
) {
    /**
     * Every parameter has a default, so a key missing from the JSON leaves its field at 0 or null.
     */
    data class Accessory(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("name")
        var name: String? = null
    )
}
