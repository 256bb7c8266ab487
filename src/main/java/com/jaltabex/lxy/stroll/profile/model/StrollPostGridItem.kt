package com.jaltabex.lxy.stroll.profile.model

/**
 * 瀑布流帖子展示项
 */
data class StrollPostGridItem(
    val postId: String,
    val coverImage: String,         // 帖子封面图
    val type: PostType,             // 帖子类型
    val likeCount: Int = 0,         // 点赞数
    val isLiked: Boolean = false,   // 我是否已赞
    val exposeCount: Int = 0,       // 曝光次数
    val visitTimestamp: Long = 0L   // 访问时间戳
)
