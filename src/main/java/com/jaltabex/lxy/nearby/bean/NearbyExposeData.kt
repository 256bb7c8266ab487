/*
 * A mutable holder for a nearby expose result, with flags for top position, card shortage and
 * success, plus an optional banner and error message.
 */
package com.jaltabex.lxy.nearby.bean

import androidx.annotation.Keep

import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ExposeCardBanner

@Keep
data class NearbyExposeData(
        var isInTop: Boolean = false,
        var isCardLack: Boolean = false,
        var isExposeSuccess: Boolean = false,
        var exposeCardBanner: ExposeCardBanner? = null,
        var errorMsg: String? = null
)
