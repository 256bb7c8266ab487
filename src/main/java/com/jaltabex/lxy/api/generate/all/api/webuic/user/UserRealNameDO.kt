/*
 * Holds a user's real-name record: a status number, the real name and the ID number, with defaults
 * of 0 and empty strings.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class UserRealNameDO {

    // 实名状态
    @Keep
    var realStatus: Int = 0

    /**
     * 真实姓名
     */
    @Keep
    var name: String = ""

    /**
     * 证件号
     */
    @Keep
    var idNumber: String = ""

    override fun toString(): String = "${UserRealNameDO::class.simpleName}: ${Json.stringifyOrNull(this)}"

}
