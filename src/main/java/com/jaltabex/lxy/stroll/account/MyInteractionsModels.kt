/*
 * Maps API post summaries to interaction grid items and supplies grid card settings that show like
 * counts but hide exposure counts.
 */
package com.jaltabex.lxy.stroll.account

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollPostSimple

/**
 * Integer flags become booleans: a post counts as video when videoFlag is 1 or type is 2, and as
 * liked only when isLiked is 1.
 */
fun StrollPostSimple.toInteractionPostItem(): InteractionItem.PostItem {
    return InteractionItem.PostItem(
        postId = postId.toString(),
        authorId = authorId,
        coverUrl = coverUrl,
        isVideo = videoFlag == 1 || type == 2,
        likeCount = likeCount,
        isLiked = isLiked == 1
    )
}

fun createInteractionGridCardUiState(): InteractionGridCardUiState {
    return InteractionGridCardUiState(
        showLikeCount = true,
        showExposeCount = false
    )
}
