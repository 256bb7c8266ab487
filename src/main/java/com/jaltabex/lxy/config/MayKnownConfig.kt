/*
 * Holds two integer settings that default to 5 and 6, with each field kept from shrinking.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

open class MayKnownConfig {
    @Keep
    var guideNewUserDays: Int = 5
    @Keep
    var guideItemLimited: Int = 6
}
