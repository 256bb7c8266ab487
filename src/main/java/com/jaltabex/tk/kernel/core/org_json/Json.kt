/*
 * Parses JSON text into a JSONObject; readOrNull returns null for null input or any parse failure
 * and logs the exception as a warning.
 */
package com.jaltabex.tk.kernel.core.org_json

import com.jaltabex.tk.kernel.jvm.Logger
import org.json.JSONObject

class Json {
    companion object {
        fun read(str: String): JSONObject {
            return JSONObject(str)
        }

        fun readOrNull(str: String?): JSONObject? {
            str ?: return null
            return try {
                read(str)
            } catch (e: Exception) {
                Logger.warn("jvm", e)
                null
            }
        }
    }
}
