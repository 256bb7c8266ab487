/*
 * Holds one promote code record of the kind listed in ApiPowerPromoteList. It keeps the code, its
 * id, a useState value and several Long time fields, and toString prints the class name with its
 * JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.power

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class PowerPromoteInfo {
    /**
     * 推广码明细
     */
    @Keep
    var createTime: Long = 0
    @Keep
    var id: Long = 0
    @Keep
    var promoteTime: Long = 0
    @Keep
    var updateTime: Long = 0
    /*使用状态*/
    @Keep
    var useState: Long = 0
    /*使用时间*/
    @Keep
    var useTime: Long = 0
    /*推广码*/
    @Keep
    var promoteCode: String = ""
    override fun toString(): String {
        return PowerPromoteInfo::class.simpleName + ": " + Json.stringifyOrNull(this)
    }

}
