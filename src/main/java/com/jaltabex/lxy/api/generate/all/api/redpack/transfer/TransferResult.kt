/*
 * Holds a transfer's state as returned by confirm, query and refund: the amount, status, a
 * timestamp for each stage, the bank and both parties as TransferUser.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.transfer

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class TransferResult {
    @Keep
    var amount: Int = 0
    @Keep
    var transferTime: Long = 0 //	创建时间时间戳
    @Keep
    var tips: String = ""
    @Keep
    var transferStatus: Int = 0

    // 延迟类型
    @Keep
    var delayType: Int = 0
    @Keep
    var confirmTime: Long = 0	// 确认时间时间戳
    @Keep
    var arrivalTime: Long = 0	// 到账时间时间戳
    @Keep
    var refundTime: Long = 0	// 退款时间时间戳

    @Keep
    var bank: String = ""	// 银行名称

    /**
     * from and to stay null unless they are set, so readers must null-check them.
     */
    @Keep
    var from: TransferUser? = null

    @Keep
    var to: TransferUser? = null

    override fun toString(): String {
        return "${TransferResult::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
