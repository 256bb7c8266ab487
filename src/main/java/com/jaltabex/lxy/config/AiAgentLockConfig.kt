/*
 * Holds AI agent lock settings: an audit version, channel list and lock duration (180 minutes by
 * default).
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

class AiAgentLockConfig {
    @Keep
    var audVer: Int = 260902
    @Keep
    var audChannels: List<String>? = null
    @Keep
    var lockMinutes: Int = 180
}
