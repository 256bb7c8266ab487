/*
 * Holds one comment as a plain mutable object: ids that tie it to its post and, for replies, to a
 * root comment and a quoted author, plus text, media, author details and like counters. Every
 * property carries @Keep so code shrinking keeps it. A new instance starts with 0, empty strings,
 * false and a null mediaList. mediaList reuses StrollMedia, and toString renders the whole object
 * through Json.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

/**
 * 漫游·评论
 */
open class StrollComment {
    /**
     * 评论id
     */
    @Keep
    var commentId: Long = 0

    /**
     * 评论类型
     */
    @Keep
    var type: Int = 0

    /**
     * 文本内容
     */
    @Keep
    var content: String = ""

    /**
     * 二级评论的根Id
     */
    @Keep
    var rootId: Long = 0

    /**
     * 二级评论引用的评论的userId
     */
    @Keep
    var toAuthorId: String = ""

    /**
     * 所归属的post的Id
     */
    @Keep
    var postId: Long = 0

    /**
     * 创建时间，它是成品时间
     */
    @Keep
    var createTime: Long = 0

    /**
     * 评论人的种类
     */
    @Keep
    var authorType: Int = 0

    /**
     * 扩展字段
     */
    @Keep
    var ext: String = ""

    /**
     * 评论的省份代码
     */
    @Keep
    var province: String = ""

    /**
     * 评论的评论者的userId
     */
    @Keep
    var authorId: String = ""

    /**
     * 评论的昵称
     */
    @Keep
    var authorName: String = ""

    /**
     * 评论的作者类型
     */
    @Keep
    var postAuthorFlag: String = ""

    /**
     * 媒体数据列表
     */
    @Keep
    var mediaList: List<StrollMedia>? = null

    /**
     * 评论的作者头像
     */
    @Keep
    var authorAvatar: String = ""

    /**
     * 评论引用的评论的昵称
     */
    @Keep
    var toAuthorName: String = ""

    /**
     * 【稍后】二级评论回复数量
     */
    @Keep
    var replyCount: Int = 0

    /**
     * 当前用户对这个评论是否被点赞
     */
    @Keep
    var isLiked: Int = 0

    /**
     * 这条评论累计的点赞数
     */
    @Keep
    var likeCount: Int = 0

    /**
     * 这条评论是否由作者点赞
     */
    @Keep
    var postAuthorLiked: Int = 0

    /**
     * 禁止内容占位符，后端拦截了禁词检测的内容后会返回这个
     */
    @Keep
    var isPlaceholderContent: Boolean = false

    /**
     * The prefix is fixed to StrollComment through the class literal, so an instance of a subclass
     * of this open class still prints that name.
     */
    override fun toString(): String {
        return "${StrollComment::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
