package com.jaltabex.lxy.sync.config

import org.json.JSONObject

/**
 * Group categories from the "groupCate" array of the synced configs: [{id, name}].
 */
class GroupCateConfig(json: JSONObject?) : IGroupCateConfig {
    override val list: MutableList<CateItem> = mutableListOf<CateItem>().also { list ->
        val a = json?.optJSONArray(KEY) ?: return@also
        for (i in 0 until a.length()) {
            val o = a.optJSONObject(i) ?: continue
            list.add(CateItem(o.optInt("id"), o.optString("name")))
        }
    }

    override fun parseKeyForShow(id: Int): String? = list.firstOrNull { it.id == id }?.name

    companion object {
        const val KEY = "groupCate"
    }
}
