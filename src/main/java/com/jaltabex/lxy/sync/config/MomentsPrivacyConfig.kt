package com.jaltabex.lxy.sync.config

import org.json.JSONObject

/**
 * Whether the user's profile page is public, from the "momentsPrivacy" object of the synced
 * configs ({"public": 1|0}); setPublic records the user's own change until the next sync.
 */
class MomentsPrivacyConfig : IMomentsPrivacyConfig {

    @Volatile
    private var publicFlag: Int = 1

    override fun isPublic(): Boolean = publicFlag == 1

    override fun updateInfo(jsonObject: JSONObject?) {
        val o = jsonObject?.optJSONObject(KEY)
        publicFlag = o?.optInt("public", publicFlag) ?: 1
    }

    override fun setPublic(publicFlag: Int) {
        this.publicFlag = publicFlag
    }

    companion object {
        const val KEY = "momentsPrivacy"
    }
}
