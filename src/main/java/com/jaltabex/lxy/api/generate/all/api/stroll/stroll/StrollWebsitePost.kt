/*
 * Holds one post as shown in a feed: a String id, the cover image and its size, the author fields,
 * the like count and the text. Every field starts non-null, as zero or an empty string.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 外部类-帖子
 */
open class StrollWebsitePost {

    @Keep
    var id : String = ""

    /**
     * 类型
     */
    @Keep
    var type : Int = 0

    @Keep
    var coverUrl : String = ""

    /**
     * coverWidth and coverHeight both start at 0, so any code that divides by them, for an aspect
     * ratio for example, must handle 0.
     */
    @Keep
    var coverWidth : Int = 0

    @Keep
    var coverHeight : Int = 0

    /**
     * 作者类型
     */
    @Keep
    var authorType : Int = 0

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
     * 喜欢数量
     */
    @Keep
    var likeCount : Int = 0

    /**
     * 帖子内容
     */
    @Keep
    var content : String = ""

    /**
     * Prints the class name and the JSON text of this post.
     */
    override fun toString(): String {
        return StrollWebsitePost::class.simpleName+": ${Json.stringifyOrNull(this)}"
    }
}
