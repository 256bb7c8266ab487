/*
 * Describes one call participant: a Long user id defaulting to 0, a join status code, and name and
 * icon strings that start empty.
 */
package com.jaltabex.lxy.api.generate.im.api.kxrtc

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class MemberList {

    /**
     * 加入状态
     */
    @Keep
    var joinStatus: Int = 0

    /**
     * 用户id
     */
    @Keep
    var uid: Long = 0L

    /**
     * 昵称
     */
    @Keep
    var nickname: String = ""

    /**
     * 头像地址
     */
    @Keep
    var headIconUrl: String = ""

    override fun toString(): String = "${MemberList::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
