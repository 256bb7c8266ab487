/*
 * Carries one recommended user's profile fields, tags and display text, each marked @Keep so that
 * code shrinking leaves it in place; toString puts the class name before the Json.stringifyOrNull
 * output.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.recommend

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.contact.d2.UserTag
import com.jaltabex.tk.kernel.jvm.Json

open class LowDealUser {
//    低转化力用户
    @Keep
    var uid: String = ""

    @Keep
    var headIconUrl: String = ""

    // 昵称
    @Keep
    var nickname: String = ""

    // 手机号
    @Keep
    var md5Phone: String = ""

    // 扩展字段
    @Keep
    var ext: String = ""

    /**
     * Stays null rather than empty when no tags have been set.
     */
    @Keep
    var tags: List<UserTag>? = null

    // 性别
    @Keep
    var sex = 0

    // 文案
    @Keep
    var text: String = ""

    @Keep
    var sourceType = 0

    @Keep
    var subType = 0

    override fun toString(): String = LowDealUser::class.simpleName + ": " + Json.stringifyOrNull(this)
}
