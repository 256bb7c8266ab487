/*
 * Holds a version integer with a fixed default and a nullable list of channel names.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

open class StrollChannelConfig {
    @Keep
    var version: Int = 260902
    @Keep
    var channels: List<String>? = null
}
