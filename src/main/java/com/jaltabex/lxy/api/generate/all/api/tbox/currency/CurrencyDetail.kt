/*
 * Holds one entry of the list returned by ApiCurrencyQueryList. Its Long ids, times and amounts
 * default to 0, and its String fields default to empty rather than null.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.currency

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class CurrencyDetail {
    /**
     * 存储详情ID
     */
    @Keep
    var id: Long = 0

    /**
     * 用户UID
     */
    @Keep
    var uid: String = ""

    /**
     * 金额类型
     */
    @Keep
    var changeType: Int = 0

    @Keep
    var description: String = ""

    /**
     * 存储详情创建时间
     */
    @Keep
    var createTime: Long = 0

    /**
     * 存储数值
     */
    @Keep
    var amount: Long = 0

    /**
     * 存储后数值
     */
    @Keep
    var afterAmount: Long = 0

    override fun toString(): String {
        // Renders as the simple class name, a colon and the JSON text of all fields.
        return CurrencyDetail::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
