/*
 * Holds one mutable power change record. Amounts, ids and times are Long, the change and related
 * types are Int codes, and the user id and description are strings. toString renders the record as
 * its class name plus its JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.power

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class PowerDetail {
    /**
     * 交易明细
     */
    @Keep
    var afterPower: Long = 0
    /*业务id*/
    @Keep
    var businessType: Long = 0
    /*变更类型*/
    @Keep
    var changeType: Int = 0
    @Keep
    var createTime: Long = 0
    @Keep
    var id: Long = 0
    /*变更算力数量*/
    @Keep
    var power: Long = 0
    /*关联类型*/
    @Keep
    var relatedType: Int = 0
    /*用户id*/
    @Keep
    var uid: String = ""
    @Keep
    var description: String = ""
    override fun toString(): String {
        return PowerDetail::class.simpleName + ": " + Json.stringifyOrNull(this)
    }

}
