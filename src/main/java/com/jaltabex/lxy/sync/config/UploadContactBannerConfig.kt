/*
 * Builds the upload-contact banner settings from the "uploadContactBannerConfig" string of a JSON
 * object, logging that raw text before parsing it.
 */
package com.jaltabex.lxy.sync.config

import org.json.JSONObject
import unnamed.JsonUtils2
import unnamed.LogUtil

class UploadContactBannerConfig: IUploadContactBannerConfig {

    override var showCount = 10
    override var showDayGap = 7

    companion object {
        /**
         * A null configs or a null result from JsonUtils2.fromJson falls through to a new default
         * instance (showCount 10, showDayGap 7).
         */
        fun parseUploadContactBannerConfig(configs: JSONObject?): UploadContactBannerConfig {
            configs?.optString("uploadContactBannerConfig")?.let {
                LogUtil.logInfo("UploadContactBannerConfig", "uploadContactBannerConfig = $it")
                val config = JsonUtils2.fromJson(it, UploadContactBannerConfig::class.java)
                if (config != null) {
                    return config
                }
            }
            return UploadContactBannerConfig();
        }
    }
}
