/*
 * Config holder with an enable flag defaulting to true and two optional string lists.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

open class DeepSeekConfigV2 {

    @Keep
    var enable: Boolean = true

    @Keep
    var shieldBrand: List<String>? = null

    @Keep
    var questionList: List<String>? = null
}
