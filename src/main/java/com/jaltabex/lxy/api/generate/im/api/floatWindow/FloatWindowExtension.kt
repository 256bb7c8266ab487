/*
 * Wraps an optional pop-up command whose fields start at zero or empty strings. Both the wrapper
 * and the command print themselves as their simple class name plus their JSON form.
 */
package com.jaltabex.lxy.api.generate.im.api.floatWindow

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

class FloatWindowExtension {
    /**
     * Starts as null and stays so until assigned, so readers must handle a missing command.
     */
    @Keep
    var floatCmd: FloatCmd? = null

    /**
     * A command that is created but never filled in has expireTime 0 and type 0, with all text
     * fields empty.
     */
    class FloatCmd {
        // 到期时间
        @Keep
        var expireTime: Long = 0
        // 弹框类型
        @Keep
        var type: Int = 0
        // 弹框按钮
        @Keep
        var button: String = ""
        // 弹框正文内容
        @Keep
        var text: String = ""
        @Keep
        var icon: String = ""
        // 执行动作URL
        @Keep
        var actionUrl: String = ""
        override fun toString(): String {
            return FloatCmd::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }

    override fun toString(): String {
        return FloatWindowExtension::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
