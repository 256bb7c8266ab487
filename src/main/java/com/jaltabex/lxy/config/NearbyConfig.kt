/*
 * Holds one integer setting, profileNewUserHours, which defaults to 18.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

open class NearbyConfig {
    @Keep
    var profileNewUserHours: Int = 18
}
