package com.jaltabex.lxy.stroll.profile.model

/**
 * 帖子类型
 */
enum class PostType {
    /**
     * toPostType never yields IMAGE_TEXT; any type other than 2 becomes IMAGE.
     */
    IMAGE,          // 单图帖子
    VIDEO,          // 视频帖子
    IMAGE_TEXT      // 图文帖子
}
