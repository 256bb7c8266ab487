/*
 * Holds one alert entry from the sync response as plain mutable fields, each marked @Keep so code
 * shrinking keeps it, and toString labels its JSON rendering with the class name.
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
open class Alert {
    @Keep
    var display = false
    @Keep
    var nid: Long = 0
    @Keep
    var showType = 0
    @Keep
    var version: Long = 0
    @Keep
    var text = ""

    override fun toString(): String {
        // The label comes from Alert::class, not this::class, so a subclass still prints as
        // "Alert".
        return "${Alert::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
