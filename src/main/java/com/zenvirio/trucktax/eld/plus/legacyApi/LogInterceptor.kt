package com.zenvirio.trucktax.eld.plus.legacyApi

import android.content.Context
import android.util.Log

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each v11 request (method and address) and the status code of its reply. The context is
 * kept for the caller's sake only; nothing is stored.
 */
class LogInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.d(TAG, "--> ${request.method} ${request.url}")
        val response = chain.proceed(request)
        Log.d(TAG, "<-- ${response.code} ${request.url}")
        return response
    }

    companion object {
        private const val TAG = "LogInterceptor"
    }
}
