/*
 * Groups lists of MbrBenefit and MbrPackage with Long times and an Int type; both lists stay null,
 * not empty, until they are assigned.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MbrInfo {
    @Keep
    var benefits: List<MbrBenefit>? = null

    @Keep
    var expireTime: Long = 0L

    @Keep
    var now: Long = 0L

    @Keep
    var packages: List<MbrPackage>? = null

    @Keep
    var vipType: Int = 0
    override fun toString(): String {
        return "${MbrInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
