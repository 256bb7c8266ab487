/*
 * Holds guide content made of a title, guide text and an action URL, plus a nullable list of
 * nested Users entries. Both classes build their toString from the class simple name followed by
 * the output of Json.stringifyOrNull.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class GuideInfo {
    /**
     * 用户列表
     */
    @Keep
    var users: List<Users>? = null

    @Keep
    var title: String = ""

    @Keep
    var guideText: String = ""

    /**
     * 引导深链
     */
    @Keep
    var actionUrl: String = ""

    /**
     * Each entry pairs an avatar URL with a distance kept as a String rather than a number, so any
     * arithmetic on distance needs parsing first.
     */
    open class Users {
        /**
         * 用户头像地址。
         */
        @Keep
        var headImgUrl: String = ""

        /**
         * 用户的距离。
         */
        @Keep
        var distance: String = ""

        override fun toString(): String {
            return "${Users::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }

    override fun toString(): String {
        return "${GuideInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
