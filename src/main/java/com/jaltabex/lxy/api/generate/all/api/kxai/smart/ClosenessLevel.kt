/*
 * Describes one closeness level in the closeness list reply: its number, the value needed to reach
 * it, an integer finish status and a finish time, and the rights it grants as ClosenessLevelRights
 * entries.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.smart

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ClosenessLevel {
    /**
     * 等级
     */
    @Keep
    var levelNum: Int = 0

    /**
     * 达成分数
     */
    @Keep
    var levelValue: Long = 0

    /**
     * 完成状态
     */
    @Keep
    var finishStatus: Int = 0

    /**
     * 完成时间
     */
    @Keep
    var finishTime: String = ""

    /**
     * 等级权益列表
     */
    @Keep
    var rightsList: List<ClosenessLevelRights>? = null

    override fun toString(): String {
        return "${ClosenessLevel::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
