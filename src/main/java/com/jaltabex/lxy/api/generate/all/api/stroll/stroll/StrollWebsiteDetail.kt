/*
 * Describes the detail view of one post: the author fields, the text, media, counters, keywords
 * and first-level comments, where each comment may carry its own replies. The three lists are
 * nullable and start null, so readers should treat null and empty alike. The counts are separate
 * Int fields and are never computed from the list sizes here.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 外部类-详情
 */
open class StrollWebsiteDetail {
    /**
     * This field has no comment of its own and starts at 0, like the other Int fields.
     */
    @Keep
    var type : Int = 0

    /**
     * 作者名称
     */
    @Keep
    var authorName : String = ""

    /**
     * 作者头像
     */
    @Keep
    var authorAvatar : String = ""

    /**
     * 作者类型
     */
    @Keep
    var authorType : Int = 0

    /**
     * 文本内容
     */
    @Keep
    var content : String = ""

    /**
     * 媒体列表
     */
    @Keep
    var mediaList : List<StrollMedia>? = null

    /**
     * 收藏数量
     */
    @Keep
    var collectCount : Int = 0

    /**
     * 点赞数量
     */
    @Keep
    var likeCount : Int = 0

    /**
     * 评论数量
     */
    @Keep
    var commentCount : Int = 0

    /**
     * 评论列表
     */
    @Keep
    var commentList : List<StrollWebsiteComment>? = null

    /**
     * 关键字列表
     */
    @Keep
    var keywords : List<String>? = null

    /**
     * Uses the same toString pattern as the other models. The media and comment lists go to
     * Json.stringifyOrNull along with the rest of the object.
     */
    override fun toString(): String {
        return StrollWebsiteDetail::class.simpleName+": ${Json.stringifyOrNull(this)}"
    }
}
