package com.jaltabex.lxy.sync.config

import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.JsonUtils2

/**
 * One dynamic (operations) switch: status 1 means on; info is shown text, extra a JSON payload
 * specific to the switch.
 */
@Keep
class DynamicItem(
    override var status: Int = 0,
    override val info: String? = null,
    override var extra: String? = null
) : IDynamicItem {

    override var isEnable: Boolean
        get() = status == 1
        set(value) {
            status = if (value) 1 else 0
        }

    override fun parseExtra(tClass: Class<*>): Any? {
        val text = extra
        if (text.isNullOrEmpty()) return null
        return JsonUtils2.fromJson<Any>(text, tClass)
    }

    companion object {
        fun parse(json: JSONObject): DynamicItem = DynamicItem(
            status = json.optInt("status", 0),
            info = json.optString("info").takeIf { json.has("info") && !json.isNull("info") },
            extra = when (val e = json.opt("extra")) {
                null, JSONObject.NULL -> null
                else -> e.toString()
            }
        )
    }
}
