/*
 * Holds one promotion record as mutable fields that default to zero or an empty string, and prints
 * itself as the class name followed by the JSON text that Json.stringifyOrNull gives for it.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.power

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 自动生成的数据实体类，调用 [toString] 可以获取可读性好的 json 描述。
 */
open class PromoteInfo {
    @Keep
    var id: Long = 0L

    @Keep
    var startTime: Long = 0L

    @Keep
    var endTime: Long = 0L

    @Keep
    var period: Int = 0

    @Keep
    var discountPrice: Int = 0

    @Keep
    var promoteType: Int = 0

    @Keep
    var selectedDesc: String = ""

    @Keep
    var unselectedDesc: String = ""


    override fun toString(): String {
        return "${PromoteInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
