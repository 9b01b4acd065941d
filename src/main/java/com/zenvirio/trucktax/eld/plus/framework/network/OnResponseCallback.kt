package com.zenvirio.trucktax.eld.plus.framework.network

/**
 * Told when a fetch has been stored (onResponse) or has failed (onError).
 */
interface OnResponseCallback {
    fun onResponse()
    fun onError()
}
