/*
 * Holds a room's join check settings; a fresh instance, with every value zero or empty, means no
 * question check, no member invites and no admin review.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * web
 */
class CheckMode {

    /**
     * 校验方式：0：无需校验 1：回答问题
     */
    @Keep
    var checkType: Int = 0

    /**
     * 开启校验问题，当checkType为1时为必填
     */
    @Keep
    var checkQuestion: String = ""

    /**
     * 回答问题答案，当checkType为1时为必填
     */
    @Keep
    var checkAnswer: String = ""

    /**
     * 允许普通成员邀请好友入群:0：关闭，1：开启，默认0
     */
    @Keep
    var memberInviteFlag: Int = 0

    /**
     * 管理员审核: 0:关闭，1：开启
     */
    @Keep
    var adminVerifyFlag: Int = 0

    /**
     * Prefixes the class name; a null JSON result prints as the word null.
     */
    override fun toString(): String {
        return "${CheckMode::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

}
