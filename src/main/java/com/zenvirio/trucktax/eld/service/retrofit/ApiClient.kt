package com.zenvirio.trucktax.eld.service.retrofit

import android.content.Context

import androidx.core.content.ContextCompat

import com.zenvirio.trucktax.eld.common.Configurations
import com.zenvirio.trucktax.eld.plus.legacyApi.LogInterceptor

import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit clients of the services that pass their headers per call (RestClient,
 * EventPushInterface, FaultCodePushInterface). getClient serves the older calls under
 * Configurations.API_PATH, getV11Client the v11 calls under Configurations.API_V11_PATH.
 * An org.json JSONObject body is sent as its own text; other bodies go through Gson.
 */
object ApiClient {

    const val DEFAULT_TIMEOUT_MS = 30000L

    fun getClient(context: Context): Retrofit =
        build(Configurations.API_PATH, DEFAULT_TIMEOUT_MS, context)

    /** @param timeout connect, read and write timeout in milliseconds */
    @JvmStatic
    fun getV11Client(timeout: Long, context: Context): Retrofit =
        build(Configurations.API_V11_PATH, timeout, context)

    private fun build(baseUrl: String, timeout: Long, context: Context): Retrofit {
        val client = OkHttpClient().newBuilder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
            .addInterceptor(LogInterceptor(context))
            .build()
        // Callbacks on the main thread, as Retrofit gives them on Android (also on a JVM host).
        return Retrofit.Builder()
            .client(client)
            .callbackExecutor(ContextCompat.getMainExecutor(context))
            .addConverterFactory(JsonObjectConverterFactory)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
    }

    /** Writes a JSONObject body as JSONObject.toString(), which Gson would wrap in "nameValuePairs". */
    private object JsonObjectConverterFactory : Converter.Factory() {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody>? {
            if (type != JSONObject::class.java) return null
            return Converter<JSONObject, RequestBody> { it.toString().toRequestBody(JSON) }
        }
    }
}
