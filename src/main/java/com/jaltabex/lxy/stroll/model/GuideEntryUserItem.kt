/*
 * One user shown in a guide entry; isPlaceholder defaults to false.
 */
package com.jaltabex.lxy.stroll.model

import androidx.annotation.Keep

@Keep
data class GuideEntryUserItem(
    val headImgUrl: String,
    val distance: String,
    val isPlaceholder: Boolean = false,
)
