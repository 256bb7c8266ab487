/*
 * Holds one party of a transfer with the same field names and types as RedUser, but as a separate
 * class, so the two types cannot be used in place of each other.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.transfer

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class TransferUser {
    @Keep
    var uId: Long = 0	//	用户id
    @Keep
    var ts: Long = 0	//	创建/领取时间
    @Keep
    var nickName: String = ""	//	用户昵称
    @Keep
    var headUrl: String = ""	//	用户头像
    @Keep
    var remark: String = ""	//	转账备注
    /**
     * amount is an Int, like the other amount fields in these files.
     */
    @Keep
    var amount: Int = 0	//	金额
    @Keep
    var rank: Int = 0
    @Keep
    var redType: Int = 0

    override fun toString(): String {
        return "${TransferUser::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
