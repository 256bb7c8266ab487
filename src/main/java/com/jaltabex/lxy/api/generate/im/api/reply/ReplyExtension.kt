/*
 * Empty open holder for reply extension parameters, whose toString shows its class name and JSON
 * form.
 */
package com.jaltabex.lxy.api.generate.im.api.reply

import com.jaltabex.tk.kernel.jvm.Json

// 回复扩展参数
open class ReplyExtension {
    override fun toString(): String {
        return "${ReplyExtension::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
