/*
 * Pairs the temporary posts kept after clearing with the removed ids.
 */
package com.jaltabex.lxy.stroll.viewmodel

data class ClearSeenTemporaryPublishedPostsResult(
    val remainingPosts: List<FollowTemporaryPublishedPost>,
    val removedPostIds: Set<String>
)
