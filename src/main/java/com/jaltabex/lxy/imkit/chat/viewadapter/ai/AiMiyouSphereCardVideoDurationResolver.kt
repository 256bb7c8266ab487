/*
 * Returns the first positive duration found in the extension fields, then in data6, then in JSON
 * parsed from data8, and gives 0 if none is found.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import org.json.JSONObject

object AiMiyouSphereCardVideoDurationResolver {
    fun resolve(input: AiMiyouSphereCardVideoDurationInput): Long {
        // videoDuration is multiplied by 1000 while playLength values are returned as they are, so
        // a videoDuration of 15 gives 15000.
        input.extension.optLong("videoDuration").takeIf { it > 0L }?.let { return it * 1000L }
        input.extension.optLong("playLength").takeIf { it > 0L }?.let { return it }
        input.extension.optJSONObject("media")?.optLong("playLength")?.takeIf { it > 0L }?.let { return it }

        input.data6?.toLongOrNull()?.takeIf { it > 0L }?.let { return it }

        val raw = input.data8.orEmpty()
        return if (raw.isBlank()) {
            0L
        } else {
            // Malformed data8 JSON makes the JSONObject constructor throw, and runCatching turns
            // that into 0.
            runCatching {
                val json = JSONObject(raw)
                json.optLong("videoDuration").takeIf { it > 0L }?.let { it * 1000L }
                    ?: json.optLong("playLength")
            }.getOrDefault(0L)
        }
    }
}
