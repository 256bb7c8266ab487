/*
 * Extends WhoVisit with one lurk flag, false by default, and prints as MeVisitWho followed by what
 * Json.stringifyOrNull returns for itself.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 自动生成的数据实体类，调用 [toString] 可以获取可读性好的 json 描述。
 */
open class MeVisitWho: WhoVisit() {

    @Keep
    var isLurk: Boolean = false // 是否被隐藏

    override fun toString(): String {
        return "${MeVisitWho::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
