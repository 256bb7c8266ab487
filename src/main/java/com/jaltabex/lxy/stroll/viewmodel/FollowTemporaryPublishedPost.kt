package com.jaltabex.lxy.stroll.viewmodel

import com.jaltabex.lxy.stroll.model.PostItem

/**
 * A post the user just published, shown at the top of the follow feed before the server list
 * holds it.
 */
data class FollowTemporaryPublishedPost(
    val postItem: PostItem,
    val visibility: FollowTemporaryPublishedPostVisibility = FollowTemporaryPublishedPostVisibility.PENDING_VISIBILITY,
)

/**
 * PENDING_VISIBILITY: not yet seen in the follow feed. READY_TO_CLEAR: seen once, removed at the
 * next clear.
 */
enum class FollowTemporaryPublishedPostVisibility {
    PENDING_VISIBILITY,
    READY_TO_CLEAR,
}
