/*
 * Immutable settings for opening the comment sheet: the post's ids, optional tracking fields, a
 * reply target to start with, header display options, and callbacks for header clicks and
 * comment-count changes.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.stroll.model.PostItem

data class StrollCommentSheetConfig(
    val postId: String,
    val postUid: String,
    val trackingSource: String? = null,
    val trackingCategory: String? = null,
    val trackingPosition: Int? = null,
    val trackingMediaType: String? = null,
    val initialReplyTarget: StrollCommentReplyTarget? = null,
    val forceShowHeader: Boolean = false,
    val headerPostItem: PostItem? = null,
    val onHeaderAvatarClick: ((PostItem) -> Unit)? = null,
    val onHeaderFollowClick: ((PostItem) -> Unit)? = null,
    val onCommentCountChanged: ((Int) -> Unit)? = null
)
