/*
 * Pairs a next version value with a flag for whether more pages exist.
 */
package com.jaltabex.lxy.stroll.video.immersive.model

import androidx.annotation.Keep

@Keep
data class StrollVideoImmersivePagingSnapshot(
    val nextVersion: Long,
    val hasMore: Boolean,
)
