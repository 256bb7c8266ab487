/*
 * Records one friend removal from the sync response, namely a uid, a version number and a syncKey
 * string, all non-null with zero or empty defaults.
 */
package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/*
 * ****************************************************************
 * ***此类为API工具自动生成，请勿修改！                          ***
 * ***如果需要修改，请直接修改对应的数据标注。                  ***
 * ****************************************************************
 */
open class DelFriend {
    @Keep
    var uid: Long = 0
    @Keep
    var version: Long = 0
    @Keep
    var syncKey = ""

    override fun toString(): String {
        return "${DelFriend::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
