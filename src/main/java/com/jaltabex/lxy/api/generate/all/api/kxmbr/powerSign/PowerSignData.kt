/*
 * Holds one entry of the sign-in display list, pairing an Int day with a Long power amount, both
 * zero by default, and prints as its class name plus JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.powerSign

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 自动生成的数据实体类，调用 [toString] 可以获取可读性好的 json 描述。
 */
open class PowerSignData {
    /**
     * 第几天
     */
    @Keep
    var day: Int = 0

    /**
     * 权力值
     */
    @Keep
    var power: Long = 0


    override fun toString(): String {
        return "${PowerSignData::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
