/*
 * Settings for one JSON request; body, uid and session id may be null, and URL-info appending and
 * encryption default to on.
 */
package com.jaltabex.lxy.network.request

import org.json.JSONObject

internal data class LegacyJsonRequestConfig(
    val url: String,
    val method: Int,
    val body: JSONObject?,
    val appendUrlInfo: Boolean = true,
    val encrypt: Boolean = true,
    val uid: String? = null,
    val sessionId: String? = null,
)
