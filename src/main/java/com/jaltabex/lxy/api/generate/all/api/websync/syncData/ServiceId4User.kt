/*
 * Plain data holder with mutable non-null fields that default to zero or the empty string, so a
 * new instance has no null values; toString puts the class name before the JSON text.
 */
package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 关注uid对应的公众号信息
 */
open class ServiceId4User {
    @Keep
    var config: Int = 0

    @Keep
    var customConfig: Int = 0

    @Keep
    var version: Long = 0

    /**
     * 服务号 id
     */
    @Keep
    var serviceId: String = ""

    @Keep
    var uid: String = ""

    @Keep
    var zxid: String = ""

    @Keep
    var name: String = ""

    @Keep
    var headImg: String = ""

    @Keep
    var owner: String = ""

    @Keep
    var ext: String = ""

    /**
     * If Json.stringifyOrNull gives null, the template prints the text null.
     */
    override fun toString(): String = "${ServiceId4User::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
