/*
 * Sealed base that every feed entry type extends, each required to expose an id.
 */
package com.jaltabex.lxy.stroll.model

import androidx.annotation.Keep

@Keep
sealed class StrollItem {
    abstract val id: String
}


const val STROLL_MEDIA_TYPE_IMG = 1
const val STROLL_MEDIA_TYPE_VIDEO = 2
