/*
 * Bundles the extension JSON with the data6 and data8 fallbacks read by the duration resolver.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import org.json.JSONObject

data class AiMiyouSphereCardVideoDurationInput(
    val extension: JSONObject,
    val data6: String? = null,
    val data8: String? = null
)
