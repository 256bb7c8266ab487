package com.jaltabex.lxy.sync.config

import org.json.JSONObject

/**
 * Moments (feed) behaviour from the "momentsConfig" object of the synced configs.
 */
class MomentsConfig(json: JSONObject?) : IMomentsConfig {
    override val isEnableImageLongClick: Boolean = json?.optBoolean("enableImageLongClick", true) ?: true
    override val isEnableImageNotice: Boolean = json?.optBoolean("enableImageNotice", false) ?: false
    override val isEnableImageNoticeSwitch: Boolean = json?.optBoolean("enableImageNoticeSwitch", false) ?: false
    override val imageNoticeInterval: Long = json?.optLong("imageNoticeInterval", 0L) ?: 0L
    override val imageNoticeContent: String? = json.str("imageNoticeContent")
    override val nearbyHeadTitle: String? = json.str("nearbyHeadTitle")
    override val isPushMessageReadStatus: Boolean = json?.optBoolean("pushMessageReadStatus", false) ?: false
    override val notifyChangeBackDuraion: Int = json?.optInt("notifyChangeBackDuraion", 0) ?: 0

    companion object {
        const val KEY = "momentsConfig"
    }
}
