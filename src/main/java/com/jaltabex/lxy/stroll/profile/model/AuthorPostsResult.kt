package com.jaltabex.lxy.stroll.profile.model

/**
 * 博主帖子列表结果
 */
data class AuthorPostsResult(
    val posts: List<StrollPostGridItem>,
    val nextVersion: Long
)
