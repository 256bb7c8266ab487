package com.jaltabex.lxy.sync.config

import org.json.JSONObject

/**
 * App-wide limits and switches from the "globalConfig" object of the synced configs.
 */
class SyncGlobalConfig(json: JSONObject?) : IGlobalConfig {
    override val uploadFileMaxSize: Int = json?.optInt("uploadFileMaxSize", 100) ?: 100
    override val mpIcon: String? = json?.optString("mpIcon")?.takeIf { it.isNotEmpty() }
    override val connHbFactor: Double = json?.optDouble("connHbFactor", 1.0) ?: 1.0
    override val connRcFactor: Double = json?.optDouble("connRcFactor", 1.0) ?: 1.0
    override val connRcMaxCnt: Int = json?.optInt("connRcMaxCnt", 10) ?: 10
    override val autoFriendApplyEnabled: Boolean = json?.optBoolean("autoFriendApplyEnabled", false) ?: false
    override val minProgExType3Enabled: Boolean = json?.optBoolean("minProgExType3Enabled", false) ?: false

    companion object {
        const val KEY = "globalConfig"
    }
}
