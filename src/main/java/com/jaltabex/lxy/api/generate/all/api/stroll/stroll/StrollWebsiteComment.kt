/*
 * Models one comment that can nest. Its reply list holds more comments of the same type, so a
 * thread forms a tree of any depth. The text fields start empty, while reply starts null.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 评论
 */
open class StrollWebsiteComment {
    /**
     * 是否是作者
     */
    @Keep
    var postAuthor : Int = 0

    /**
     * 名称
     */
    @Keep
    var name : String = ""

    /**
     * 头像
     */
    @Keep
    var avatar : String = ""

    /**
     * 评论内容
     */
    @Keep
    var content : String = ""

    /**
     * 回复
     */
    @Keep
    var reply : List<StrollWebsiteComment>? = null


    /**
     * Passes the whole object, replies list included, to Json.stringifyOrNull after the class
     * name.
     */
    override fun toString(): String {
        return StrollWebsiteComment::class.simpleName+": ${Json.stringifyOrNull(this)}"
    }
}
