/*
 * Bundles the inputs for starting the immersive stream: scene, optional filters and ids, a paging
 * snapshot defaulting to (0L, false), and the seeds shown first.
 */
package com.jaltabex.lxy.stroll.video.immersive.model

import androidx.annotation.Keep

@Keep
data class StrollVideoImmersiveStartPayload(
    val scene: String,
    val source: String? = null,
    val category: String? = null,
    val categoryId: String? = null,
    val profileUserId: String? = null,
    val initialPostId: String? = null,
    val reqId: String? = null,
    val pagingSnapshot: StrollVideoImmersivePagingSnapshot = StrollVideoImmersivePagingSnapshot(0L, false),
    val seeds: List<StrollVideoImmersiveSeed> = emptyList()
)
