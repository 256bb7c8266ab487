/*
 * Holds one recommended user for the list responses in this package; every field is kept by @Keep
 * and defaults to zero or the empty string instead of null.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.recommend

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 通讯录推荐用户.
 */
open class CntRecUser {
    @Keep
    var sex: Int = 0 // 性别

    @Keep
    var sourceType: Int = 0 // 来源类型

    @Keep
    var uid: String = ""

    @Keep
    var md5Phone: String = "" // 手机号md5

    @Keep
    var nickname: String = "" // 昵称

    @Keep
    var headIconUrl: String = "" // 头像url

    @Keep
    var recommendText: String = "" // 推荐文案

    override fun toString(): String {
        return "${CntRecUser::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
