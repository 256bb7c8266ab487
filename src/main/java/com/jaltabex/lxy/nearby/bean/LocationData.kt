/*
 * Pairs an integer result code with an optional location, defaulting to zero and null.
 */
package com.jaltabex.lxy.nearby.bean

import androidx.annotation.Keep
import com.jaltabex.lxy.location.LocationEx

@Keep
data class LocationData(
    var ret: Int = 0,
    var location: LocationEx? = null
)
