/*
 * Holds one medal tier: its rank, the power needed to reach it and its icon. ApiStrollAuthorMedal
 * returns a list of these next to the current level.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.strollGift

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 勋章
 */
open class Medal {
    /**
     * 等级
     */
    @Keep
    var rank : Int = 0

    /**
     * 需要的power值
     */
    @Keep
    var power : Int = 0

    /**
     * icon
     */
    @Keep
    var icon : String = ""

    /**
     * Prints the class name and the JSON for this tier.
     */
    override fun toString(): String {
        return Medal::class.simpleName+": ${Json.stringifyOrNull(this)}"
    }
}
