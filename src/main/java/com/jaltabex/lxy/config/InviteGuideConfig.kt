/*
 * Holds the invite guide switch, off by default, and a nullable channel list.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

class InviteGuideConfig {
    @Keep
    var enable : Boolean = false
    @Keep
    var shieldChannel : List<String>? = null
}
