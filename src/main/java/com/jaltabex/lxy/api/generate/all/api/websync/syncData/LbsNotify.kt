/*
 * Holds the lbsNotify section of the sync response: a display flag that starts false and a
 * headImgUrl string that starts empty.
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
open class LbsNotify {
    @Keep
    var display = false
    @Keep
    var headImgUrl = ""

    override fun toString(): String {
        // The label is fixed to LbsNotify even for subclasses.
        return "${LbsNotify::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
