/*
 * Same participant shape as the kxrtc MemberList but without a join status, and with the user id
 * held as a String that defaults to empty.
 */
package com.jaltabex.lxy.api.generate.im.api.lkrtc

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class LkMemberList {

    /**
     * 用户id
     */
    @Keep
    var uid: String = ""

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

    override fun toString(): String = "${LkMemberList::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
