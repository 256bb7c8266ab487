/*
 * Mutable tips bean in which power defaults to 0 and the texts default to null.
 */
package com.jaltabex.lxy.chat.bean

import androidx.annotation.Keep

@Keep
class GainTips {
    var power: Int = 0

    var description: String? = null

    var buttonText: String? = null
}
