/*
 * Records one room removal from the sync response, identified by id plus an integer type, with a
 * version and a syncKey string; the numeric fields default to zero.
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
open class DelRoom {
    @Keep
    var id: Long = 0
    @Keep
    var type = 0
    @Keep
    var version: Long = 0
    @Keep
    var syncKey = ""

    override fun toString(): String {
        return "${DelRoom::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
