/*
 * Holds one postcard record: two Long timestamps that default to 0 and three strings that default
 * to empty. @Keep keeps these members from being removed or renamed by code shrinking.
 */
package com.jaltabex.lxy.api.generate.all.api.corssYear.postcard

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

// encoding: utf-8

/**
 * 跨年 - 明信片
 */
open class Postcard {

    @Keep
    var createTime: Long = 0

    @Keep
    var updateTime: Long = 0

    @Keep
    var clientUid: String = ""

    @Keep
    var cardWish: String = ""

    @Keep
    var cardUrl: String = ""

    override fun toString(): String {
        return "${Postcard::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
