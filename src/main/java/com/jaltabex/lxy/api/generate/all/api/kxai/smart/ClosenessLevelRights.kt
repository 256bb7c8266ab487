/*
 * Describes one right attached to a closeness level, with its id, name, icon URL and description
 * text; toString prints the ClosenessLevelRights name before the JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.smart

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ClosenessLevelRights {
    /**
     * 权益id
     */
    @Keep
    var rightsId: Long = 0

    /**
     * 权益名称
     */
    @Keep
    var rightsName: String = ""

    /**
     * 权益icon
     */
    @Keep
    var rightsIconUrl: String = ""

    /**
     * 权益描述
     */
    @Keep
    var rightsContent: String = ""

    override fun toString(): String {
        return "${ClosenessLevelRights::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
