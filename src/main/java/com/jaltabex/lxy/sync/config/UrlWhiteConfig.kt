package com.jaltabex.lxy.sync.config

import org.json.JSONObject

/**
 * Domains trusted by the web view, from the "urlWhiteList" array of the synced configs.
 */
class UrlWhiteConfig(json: JSONObject?) : IUrlWhiteConfig {
    override val urlWhiteConfig: List<String>? = json?.optJSONArray(KEY)?.let { array ->
        (0 until array.length()).mapNotNull { array.optString(it).takeIf { s -> s.isNotEmpty() } }
    }

    companion object {
        const val KEY = "urlWhiteList"
    }
}
