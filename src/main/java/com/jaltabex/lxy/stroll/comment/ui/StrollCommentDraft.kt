package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.mediapick.MediaItem

/**
 * Stroll 评论草稿。
 *
 * 一个草稿绑定一个回复目标，并携带文字与媒体选择草稿。
 */
data class StrollCommentDraft(
    val target: StrollCommentReplyTarget,
    val content: String = "",
    val selectedImages: List<MediaItem> = emptyList()
)
