/*
 * Holds one entry in the gift rank list: the icon of the gift, the sender's avatar and that
 * sender's power total.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.strollGift

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 排名礼物
 */
open class RankGift {

    /**
     * 礼物图标
     */
    @Keep
    var showGiftIcon : String = ""

    /**
     * 送礼人头像
     */
    @Keep
    var senderAvatar : String = ""

    /**
     * 礼物总价值
     */
    @Keep
    var powerCount : Int = 0

    /**
     * Prints the class name and the JSON for this entry.
     */
    override fun toString(): String {
        return RankGift::class.simpleName+": ${Json.stringifyOrNull(this)}"
    }
}
