/*
 * Holds one withdrawal record, used by both the income response and the list response. Every field
 * defaults to zero, and toString prints the class name with the record's JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.withdraw

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class WithdrawInfo(
    @Keep
    var id: Long = 0,
    @Keep
    var uid: Long = 0,
    @Keep
    var amount: Long = 0,
    @Keep
    var priority: Int = 0,
    @Keep
    var verifyStatus: Int = 0,
    @Keep
    var transferStatus: Int = 0,
    @Keep
    var createTime: Long = 0,
    @Keep
    var osPlatform: Int = 0,
) {
    override fun toString(): String {
        return "${WithdrawInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
