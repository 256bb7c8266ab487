/*
 * Detail object returned by the info call and nested in DataOpen.gotInfo. It holds the sender as a
 * User, amounts and status as integers, a nullable list of RedUser entries and a message.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.redpack

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.common.user.User
import com.jaltabex.tk.kernel.jvm.Json

open class DataDetail {

    override fun toString(): String {
        return "${DataDetail::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    @Keep
    var from: User? = null
    @Keep
    var gotAmount: Int = 0
    @Keep
    var index: Int = 0
    @Keep
    var luckyList: List<RedUser>? = null
    @Keep
    var redStatus: Int = 0
    @Keep
    var msg: String = ""
}
