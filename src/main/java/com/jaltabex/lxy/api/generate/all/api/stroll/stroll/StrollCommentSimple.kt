/*
 * Holds a shorter comment record that adds the post's type, cover url and author id but drops the
 * type, flag, reply, ext and placeholder fields kept by StrollComment. Properties are @Keep and
 * start at 0, empty strings or null, and mediaList again holds StrollMedia.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

/**
 * 漫游·评论简版
 */
open class StrollCommentSimple {
    /**
     * 评论id
     */
    @Keep
    var commentId: Long = 0

    /**
     * 漫游帖子id
     */
    @Keep
    var postId: Long = 0

    /**
     * 漫游帖子类型【1:文本 3:视频】
     */
    @Keep
    var postType: Int = 0

    /**
     * 漫游帖子封面url
     */
    @Keep
    var postCoverUrl: String = ""

    /**
     * 漫游帖子作者id
     */
    @Keep
    var postAuthorId: String = ""

    /**
     * 评论者id
     */
    @Keep
    var authorId: String = ""

    /**
     * 评论者头像
     */
    @Keep
    var authorAvatar: String = ""

    /**
     * 评论者昵称
     */
    @Keep
    var authorName: String = ""

    /**
     * 被评论者id
     */
    @Keep
    var toAuthorId: String = ""

    /**
     * 被评论者昵称
     */
    @Keep
    var toAuthorName: String = ""

    /**
     * 评论内容
     */
    @Keep
    var content: String = ""

    /**
     * 评论者所在省份
     */
    @Keep
    var province: String = ""

    /**
     * 评论的根节点Id
     */
    @Keep
    var rootId: Long = 0

    /**
     * 是否点赞【0：否 1:是】当前用户对这个评论是否被点赞
     */
    @Keep
    var isLiked: Int = 0

    /**
     * 点赞量
     */
    @Keep
    var likeCount: Int = 0

    /**
     * 媒资图片列表
     */
    @Keep
    var mediaList: List<StrollMedia>? = null

    /**
     * 发布时间，毫秒
     */
    @Keep
    var createTime: Long = 0

    /**
     * Output is the literal class name, a colon and a space, then the result of
     * Json.stringifyOrNull on this object; a null result shows as the word null through the string
     * template.
     */
    override fun toString(): String {
        return "${StrollCommentSimple::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
