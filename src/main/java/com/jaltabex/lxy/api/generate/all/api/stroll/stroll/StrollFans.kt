/*
 * Describes one follower: who they are, when they followed, and integer codes for follow and user
 * type, all as @Keep mutable properties defaulting to empty strings and 0.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

/**
 * 漫游·粉丝
 */
open class StrollFans {
    /**
     * 用户ID
     */
    @Keep
    var authorId: String = ""

    /**
     * 昵称
     */
    @Keep
    var nickname: String = ""

    /**
     * 头像
     */
    @Keep
    var avatar: String = ""

    /**
     * 关注时间（毫秒时间戳）
     */
    @Keep
    var followTime: Long = 0

    /**
     * 关注类型（1相互间、0单向关注）
     */
    @Keep
    var followType: Int = 0

    /**
     * 用户类型
     */
    @Keep
    var authorType: Int = 0

    /**
     * Same toString pattern as the other records, prefixed with StrollFans.
     */
    override fun toString(): String {
        return "${StrollFans::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
