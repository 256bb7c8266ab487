/*
 * Bundles a like count with two like flags.
 */
package com.jaltabex.lxy.stroll.comment.ui

data class CommentLikePayload(
    val likeCount: Int,
    val isLiked: Boolean,
    val postAuthorLiked: Boolean
)
