/*
 * Describes one H5 resource package by numeric pkgId, type and version, and by text fields such as
 * name, icon, md5 and appId, each kept through shrinking by @Keep.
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
open class H5Resource {
    @Keep
    var pkgId: Long = 0
    @Keep
    var type = 0
    @Keep
    var version: Long = 0
    @Keep
    var description = ""
    @Keep
    var icon = ""
    @Keep
    var md5 = ""
    @Keep
    var name = ""
    @Keep
    var appId = ""

    override fun toString(): String {
        // If Json.stringifyOrNull gives null, the result reads "H5Resource: null".
        return "${H5Resource::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
