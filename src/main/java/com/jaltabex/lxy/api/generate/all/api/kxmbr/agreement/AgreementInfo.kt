/*
 * Holds one entry of the agreement list response as mutable properties that start as empty strings
 * or zero. toString puts the class name in front of the JSON text.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.agreement

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AgreementInfo {


    @Keep
    var productId: String = ""

    @Keep
    var subject: String = ""

    @Keep
    var signChannel: String = ""

    @Keep
    var aiuid: String = ""

    @Keep
    var expireTime: Long = 0L

    /**
     * Has the same name as the field that ApiMbrAgreementUnsign.Request sends.
     */
    @Keep
    var outTradeNo: String = ""

    @Keep
    var nickname: String = ""

    @Keep
    var avatar: String = ""

    override fun toString(): String {
        return "${AgreementInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
