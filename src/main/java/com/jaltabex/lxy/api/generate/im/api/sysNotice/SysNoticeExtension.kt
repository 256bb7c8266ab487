/*
 * Holds a system notice's display type and its type-dependent payload, both as strings, and prints
 * itself with its Json form.
 */
package com.jaltabex.lxy.api.generate.im.api.sysNotice

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

//系统通知消息拓展
open class SysNoticeExtension {
    @Keep
    var actionTypes: String = ""         //actionTypes定义了系统通知对应的消息展示类型，如0则表示通用系统消息

    @Keep
    var actionBody: String = ""         //actionBody是内容对应的数据结构，不同的actionTypes数据结构不同，展示方式也不同

    /**
     * Output is the class name, a colon and whatever Json.stringifyOrNull gives for this object.
     */
    override fun toString(): String {
        return SysNoticeExtension::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
