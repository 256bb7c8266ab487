package com.jaltabex.lxy.api.manual.appconfig

import androidx.annotation.Keep

/**
 * Open base config holding an on/off flag and a nullable list of brand strings.
 */
open class DaemonConfig {
    @Keep
    var opentype = false

    @Keep
    var shieldBrand: MutableList<String>? = null
}
