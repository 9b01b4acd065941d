package com.zenvirio.eld.attributes

import org.json.JSONObject

/**
 * The same key shortening under the name some services import; it uses the one table of
 * plus.framework.constants.JsonKeysV6.
 */
object JsonKeysV6 {

    @JvmStatic
    fun minimizeJsonKey(json: JSONObject): JSONObject =
        com.zenvirio.trucktax.eld.plus.framework.constants.JsonKeysV6.minimizeJsonKey(json)

    @JvmStatic
    fun reverseJsonKey(json: JSONObject): JSONObject =
        com.zenvirio.trucktax.eld.plus.framework.constants.JsonKeysV6.reverseJsonKey(json)
}
