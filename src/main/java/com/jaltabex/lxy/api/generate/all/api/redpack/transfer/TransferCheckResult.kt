/*
 * Holds the reply of the transfer check, with payResult and interval as Ints that default to 0.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.transfer

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class TransferCheckResult {
    @Keep
    var payResult: Int = 0 //	支付结果
    @Keep
    var interval: Int = 0 //	间隔时间

    override fun toString(): String {
        return "${TransferCheckResult::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
