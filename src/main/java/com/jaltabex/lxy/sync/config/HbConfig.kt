package com.jaltabex.lxy.sync.config

import org.json.JSONObject

/**
 * Heartbeat reporting from the "hbConfig" object of the synced configs.
 */
class HbConfig(json: JSONObject?) : IHbConfig {
    /** Seconds between heartbeats. */
    override val uploadInterval: Long = json?.optLong("uploadInterval", 300L) ?: 300L
    override val isEnable: Boolean = json?.optBoolean("enable", false) ?: false

    companion object {
        const val KEY = "hbConfig"
    }
}
