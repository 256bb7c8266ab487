/*
 * List helpers for posts the user has just published, so the follow feed can show them before the
 * server returns them. upsert adds a post as PENDING_VISIBILITY, resolve merges these posts ahead
 * of the server list, mark moves pending posts to READY_TO_CLEAR, and clear removes those and
 * reports their ids. Each function returns new lists and does not change its inputs.
 */
package com.jaltabex.lxy.stroll.viewmodel

import com.jaltabex.lxy.stroll.model.PostItem

fun mergeTemporaryPublishedPosts(
    temporaryPosts: List<FollowTemporaryPublishedPost>,
    serverPosts: List<PostItem>,
): List<PostItem> {
    if (temporaryPosts.isEmpty()) return serverPosts
    val temporaryPostItems = temporaryPosts.map(FollowTemporaryPublishedPost::postItem)
    val temporaryIds = temporaryPostItems.map { it.id }.toSet()
    // Temporary posts come first, and any server post with the same id is dropped; for example,
    // temporary [A] and server [B, A] give [A, B].
    val merged = temporaryPostItems + serverPosts.filter { it.id !in temporaryIds }
    return merged
}

fun resolveFollowFeedItems(
    temporaryPosts: List<FollowTemporaryPublishedPost>,
    serverPosts: List<PostItem>,
    refreshTrigger: FollowFeedRefreshTrigger,
): List<PostItem> {
    if (temporaryPosts.isEmpty()) return serverPosts
    // A manual refresh shows only server posts, but the temporary list itself is left unchanged.
    if (refreshTrigger == FollowFeedRefreshTrigger.MANUAL) return serverPosts

    return mergeTemporaryPublishedPosts(
        temporaryPosts = temporaryPosts,
        serverPosts = serverPosts,
    )
}

fun markTemporaryPublishedPostsAsSeen(
    temporaryPosts: List<FollowTemporaryPublishedPost>,
): List<FollowTemporaryPublishedPost> {
    return temporaryPosts.map { post ->
        if (post.visibility == FollowTemporaryPublishedPostVisibility.PENDING_VISIBILITY) {
            // Only pending posts move forward; posts already READY_TO_CLEAR stay as they are.
            post.copy(visibility = FollowTemporaryPublishedPostVisibility.READY_TO_CLEAR)
        } else {
            post
        }
    }
}

fun clearSeenTemporaryPublishedPosts(
    temporaryPosts: List<FollowTemporaryPublishedPost>,
): ClearSeenTemporaryPublishedPostsResult {
    val remaining = temporaryPosts.filterNot {
        it.visibility == FollowTemporaryPublishedPostVisibility.READY_TO_CLEAR
    }
    // Uses the same filter as remaining, so the ids match exactly the removed posts, with
    // duplicate ids collapsed.
    val clearedIds = temporaryPosts
        .filter { it.visibility == FollowTemporaryPublishedPostVisibility.READY_TO_CLEAR }
        .map { it.postItem.id }
        .toSet()
    return ClearSeenTemporaryPublishedPostsResult(remaining, clearedIds)
}

fun upsertTemporaryPublishedPost(
    temporaryPosts: List<FollowTemporaryPublishedPost>,
    postItem: PostItem,
): List<FollowTemporaryPublishedPost> {
    // Puts the new post first and replaces any older entry with the same id, which resets its
    // visibility to pending.
    return listOf(
        FollowTemporaryPublishedPost(
            postItem = postItem,
            visibility = FollowTemporaryPublishedPostVisibility.PENDING_VISIBILITY,
        ),
    ) + temporaryPosts.filterNot { it.postItem.id == postItem.id }
}
