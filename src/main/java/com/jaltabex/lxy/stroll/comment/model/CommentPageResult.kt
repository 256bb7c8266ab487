package com.jaltabex.lxy.stroll.comment.model

/**
 * 分页结果封装
 */
data class CommentPageResult<T>(
    val items: List<T>,
    val nextCursor: String? = null,
    val hasMore: Boolean = false,
    val total: Int = 0
)
