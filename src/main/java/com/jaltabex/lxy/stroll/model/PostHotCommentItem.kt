/*
 * Holds one hot comment shown under a post, built by toPostHotCommentItem. Both flags default to
 * false and the media list to empty.
 */
package com.jaltabex.lxy.stroll.model

import androidx.annotation.Keep

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia

@Keep
data class PostHotCommentItem(
    val commentId: String,
    val authorId: String,
    val authorName: String,
    val authorAvatar: String,
    val content: String,
    val isPlaceholderContent: Boolean = false,
    val isImageComment: Boolean = false,
    val mediaList: List<StrollMedia> = emptyList()
)
