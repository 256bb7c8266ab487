/*
 * Holds the AI agent entrance switch, defaulting to "N", and a nullable channel list.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

class AiAgentConfig{
    @Keep
    var entranceAB: String = "N"
    @Keep
    var abChannelsV4: List<String>? = null
}
