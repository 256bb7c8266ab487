/*
 * Holds the fields shared by the check, confirm, query and refund requests, which subclass it
 * without adding any fields of their own.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.transfer

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ParamsTransferBase {
    @Keep
    var transferId: String = "" //	转账订单号
    @Keep
    var vcode: String = ""
    @Keep
    var attach: String = ""

    /**
     * The class literal is fixed, so subclasses also print the name ParamsTransferBase here.
     */
    override fun toString(): String {
        return "${ParamsTransferBase::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
