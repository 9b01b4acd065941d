package com.zenvirio.trucktax.eld.plus.framework.constants

import org.json.JSONArray
import org.json.JSONObject

/**
 * Shortens the keys of a payload for the older (v5 to v10) calls and restores them in the replies.
 * Only the pair the code shows is known: eventSeqTempId is sent as "61"; every other key goes
 * through unchanged, so a round trip gives back the keys it was given.
 */
object JsonKeysV6 {

    private val SHORT_KEYS: Map<String, String> = mapOf(
        "eventSeqTempId" to "61"
    )

    private val LONG_KEYS: Map<String, String> = SHORT_KEYS.entries.associate { (k, v) -> v to k }

    /** A copy of json (nested objects too) with the known keys shortened. */
    @JvmStatic
    fun minimizeJsonKey(json: JSONObject): JSONObject = rename(json, SHORT_KEYS)

    /** A copy of json (nested objects too) with the shortened keys restored. */
    @JvmStatic
    fun reverseJsonKey(json: JSONObject): JSONObject = rename(json, LONG_KEYS)

    private fun rename(json: JSONObject, names: Map<String, String>): JSONObject {
        val result = JSONObject()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            result.put(names[key] ?: key, renameValue(json.opt(key), names))
        }
        return result
    }

    private fun renameValue(value: Any?, names: Map<String, String>): Any? = when (value) {
        is JSONObject -> rename(value, names)
        is JSONArray -> JSONArray().also { array ->
            for (i in 0 until value.length()) array.put(renameValue(value.opt(i), names))
        }
        else -> value
    }
}
