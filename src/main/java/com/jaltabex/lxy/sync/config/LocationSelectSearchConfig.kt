/*
 * Holds POI search timing for the location picker, with declared values of 1000 ms keyword delay,
 * 600 ms drag delay and 50 m reuse distance. The companion builds an instance from sync JSON
 * through JsonUtils2. It tries the key as a nested object first and then as a JSON string.
 */
package com.jaltabex.lxy.sync.config

import org.json.JSONObject

import unnamed.JsonUtils2

class LocationSelectSearchConfig : ILocationSelectSearchConfig {
    override val keywordSearchDelayMillis: Long = 1000L

    override val dragSearchDelayMillis: Long = 600L

    override val nearbySearchReuseDistanceMeters: Int = 50

    companion object {
        private const val JSON_KEY = "locationSelectSearchConfig"

        fun parseLocationSelectSearchConfig(configs: JSONObject?): LocationSelectSearchConfig? {
            val obj = configs?.optJSONObject(JSON_KEY)
            if (obj != null) {
                val parsed = JsonUtils2.fromJson(
                    obj.toString(),
                    LocationSelectSearchConfig::class.java
                )
                // A null result from the object path falls through to the string path below.
                if (parsed != null) return parsed
            }
            // Fall back to the config given as a JSON string
            val raw = configs?.optString(JSON_KEY)?.takeIf { it.isNotEmpty() }
            // With a null configs or an absent or empty key, this returns null, not a default
            // instance. If the key held an object whose parse gave null, optString returns that
            // object's text, so the same JSON is parsed a second time.
            return raw?.let {
                JsonUtils2.fromJson(it, LocationSelectSearchConfig::class.java)
            }
        }
    }
}
