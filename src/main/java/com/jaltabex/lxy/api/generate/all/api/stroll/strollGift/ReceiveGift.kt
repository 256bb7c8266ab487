/*
 * Holds one received gift as a plain mutable record: a count plus id, name and icon strings,
 * starting at 0 or empty.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.strollGift

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ReceiveGift {

    /**
     * 礼物数量
     */
    @field:Keep
    var num: Int = 0

    /**
     * 礼品id
     */
    @field:Keep
    var id: String = ""

    /**
     * 礼品名称
     */
    @field:Keep
    var name: String = ""

    /**
     * 礼品icon
     */
    @field:Keep
    var icon: String = ""

    /**
     * The text is the class name plus the output of Json.stringifyOrNull; if that returns null,
     * the string ends in "null" rather than throwing.
     */
    override fun toString(): String = ReceiveGift::class.simpleName + ": " + Json.stringifyOrNull(this)
}
