/*
 * Holds the shielded channel prefixes that SmallVideoConfig parses from its extra JSON text.
 */
package com.jaltabex.lxy.sync.config

import androidx.annotation.Keep

internal class SVConfig {
    @Keep
    var shieldChannel:List<String>? = null
}
