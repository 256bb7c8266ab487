/*
 * Wraps a single mutable string field that defaults to empty.
 */
package com.jaltabex.lxy.ai.workshop.bean

import androidx.annotation.Keep

@Keep
data class PortraitItem(
    var orgiUrl: String = ""
)
