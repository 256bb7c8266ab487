package com.jaltabex.lxy.stroll.comment.ui

/**
 * 评论总数回写结果。
 */
data class StrollCommentCountNotifyResult(
    val shouldNotify: Boolean,
    val nextLastNotifiedCount: Int
)
