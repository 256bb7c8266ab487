/*
 * Holds one avatar border entry of the kind listed by the v2 list response, with plain fields for
 * status, ids, icon, name, description, price, type and valid time.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AvatarBorder {

    @Keep
    var actionStatus: Int = 0

    @Keep
    var idxId: Long = 0

    @Keep
    var itemId: Long = 0

    @Keep
    var itemIconUrl: String = ""

    @Keep
    var itemName: String = ""

    @Keep
    var itemDesc: String = ""

    @Keep
    var itemPrice: Int = 0

    @Keep
    var itemType: Int = 0

    @Keep
    var itemValidTime: Long = 0

    /**
     * The output is the simple class name followed by the Json.stringifyOrNull result for this
     * object.
     */
    override fun toString(): String {
        return "${AvatarBorder::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

}
