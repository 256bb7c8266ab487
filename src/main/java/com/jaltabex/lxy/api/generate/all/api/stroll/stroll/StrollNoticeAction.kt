/*
 * Records one interaction notice: an integer actionType, the post it concerns with its type and
 * cover, who acted, an ext string and when. It repeats the post and author fields of
 * StrollCommentSimple but carries no comment id or text, and every @Keep property starts at 0 or
 * an empty string.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

/**
 * 漫游·互动通知
 */
open class StrollNoticeAction {
    /**
     * 互动行为类型
     */
    @Keep
    var actionType: Int = 0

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
     * 封面url
     */
    @Keep
    var postCoverUrl: String = ""

    /**
     * 操作者id
     */
    @Keep
    var authorId: String = ""

    /**
     * 操作者头像
     */
    @Keep
    var authorAvatar: String = ""

    /**
     * 操作者昵称
     */
    @Keep
    var authorName: String = ""

    /**
     * 额外信息
     */
    @Keep
    var ext: String = ""

    /**
     * 操作时间，毫秒
     */
    @Keep
    var actionTime: Long = 0

    override fun toString(): String {
        return "${StrollNoticeAction::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
