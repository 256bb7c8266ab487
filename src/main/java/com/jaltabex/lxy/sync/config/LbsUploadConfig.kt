package com.jaltabex.lxy.sync.config

import org.json.JSONObject

/**
 * Location upload policy from the "lbsUploadConfig" object of the synced configs.
 */
class LbsUploadConfig(json: JSONObject?) : ILbsUploadConfig {
    override val isNeedUpload: Boolean = json?.optBoolean("needUpload", false) ?: false
    /** Seconds between uploads. */
    override val loadInterval: Long = json?.optLong("loadInterval", 1800L) ?: 1800L
    override val isShowFakeBadge: Boolean = json?.optBoolean("showFakeBadge", false) ?: false

    companion object {
        const val KEY = "lbsUploadConfig"
    }
}
