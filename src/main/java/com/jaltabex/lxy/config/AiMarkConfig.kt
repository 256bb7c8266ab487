/*
 * Carries one nullable string list, enableBrand, parsed as part of the config data.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

class AiMarkConfig {
    @Keep
    var enableBrand : List<String>? = null
}
