/*
 * Holds one given award entry with its id, amount, receiveTime, subType and awardText; toString
 * prints the class name and then its JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class GiveAwardItem {

    @Keep
    var amount: Long = 0
    @Keep
    var id: Long = 0
    @Keep
    var receiveTime: Long = 0
    @Keep
    var subType: Int = 0
    @Keep
    var awardText: String = ""

    override fun toString(): String = "${GiveAwardItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
