/*
 * Wraps a single nullable id, serialized under the JSON key id.
 */
package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.SerializedName

data class UnidentifiedDataIdPojo(@SerializedName("id") var id: Int? = null)
