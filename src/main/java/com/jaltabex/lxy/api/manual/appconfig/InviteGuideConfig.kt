package com.jaltabex.lxy.api.manual.appconfig

import androidx.annotation.Keep

/**
 * Open config pairing an enable flag, off by default, with a nullable channel list.
 */
open class InviteGuideConfig {
    @Keep
    var enable = false

    @Keep
    var shieldChannel: MutableList<String>? = null
}
