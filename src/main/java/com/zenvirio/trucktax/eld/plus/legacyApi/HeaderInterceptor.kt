/*
 * Adds fixed request headers to every call made through the client and turns any exception from
 * the rest of the chain into a synthetic HTTP response with code 999. Header values come from
 * mutable companion properties that are read on each request. Assigning MAC, AUTH or TENANT_ID
 * therefore takes effect on the next call without rebuilding the client.
 */
package com.zenvirio.trucktax.eld.plus.legacyApi

import android.util.Log

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http2.ConnectionShutdownException

class HeaderInterceptor : Interceptor {
    val TAG = "HeaderInterceptor"

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        Log.d(TAG, "intercept: MAC $MAC")
        // SocketTimeoutException, UnknownHostException and ConnectionShutdownException are all
        // IOException subclasses. They are tested before the general IOException branch, which
        // would otherwise catch them first.
        return try {
            val request: Request = chain.request()
                .newBuilder()
                .addHeader("Accept", "*/*")
                .addHeader("Content-Type", "application/json")
                .addHeader("User-MAC", MAC)
                .addHeader("Auth_Token", AUTH)
                .addHeader("TENANT_ID", TENANT_ID)
                .build()
            chain.proceed(request)
        } catch (e: Exception) {
            // Failures are reported as a synthetic 999 response instead of being thrown
            var message: String = if (e is SocketTimeoutException) {
                "Timeout - Please check your internet connection"
            } else if (e is UnknownHostException) {
                "Unable to make a connection. Please check your internet"
            } else if (e is ConnectionShutdownException) {
                "Connection shutdown. Please check your internet"
            } else if (e is IOException) {
                "Server is unreachable, please try again later."
            } else if (e is IllegalStateException) {
                e.message.toString()
            } else {
                e.message.toString()
            }
            // Callers never see the exception itself. They get code 999 with the chosen message
            // and a body holding the exception's toString wrapped in braces.
            okhttp3.Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(999)
                .message(message)
                .body("{$e}".toResponseBody(null))
                .build()
        }
    }

    companion object {
        @JvmStatic
        var MAC = ""
        @JvmStatic
        var AUTH = ""
        @JvmStatic
        var TENANT_ID = "YOUR_TENANT_ID"

    }
}
