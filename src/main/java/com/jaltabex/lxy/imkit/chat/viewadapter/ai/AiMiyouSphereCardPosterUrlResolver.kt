/*
 * Picks a poster URL from a message extension JSON by trying coverFrontUrl, then coverUrl, then
 * the first pictures entry, and falls back to an empty string.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import org.json.JSONObject

object AiMiyouSphereCardPosterUrlResolver {
    fun resolve(extension: JSONObject): String {
        val coverFrontUrl = extension.optString("coverFrontUrl")
        if (coverFrontUrl.isNotBlank()) return coverFrontUrl

        val coverUrl = extension.optString("coverUrl")
        if (coverUrl.isNotBlank()) return coverUrl

        val pictures = extension.optJSONArray("pictures")
        return pictures?.optString(0).orEmpty()
    }
}
