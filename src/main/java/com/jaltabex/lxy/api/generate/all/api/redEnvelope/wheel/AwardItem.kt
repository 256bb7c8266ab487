/*
 * Holds one award record as a flat set of numeric fields, all starting at zero. Each field has
 * @Keep, so code shrinking does not remove or rename it.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AwardItem {

    @Keep
    var amount: Long = 0
    @Keep
    var doubleNums: Long = 0
    @Keep
    var receiveCount: Int = 0
    @Keep
    var firstExpire: Long = 0
    @Keep
    var secordExpire: Long = 0
    @Keep
    var diamondNums: Double = 0.0
    @Keep
    var totalDiamond: Double = 0.0
    @Keep
    var exchangeCard: Double = 0.0
    @Keep
    var luckyNums: Long = 0
    @Keep
    var taskScore: Long = 0
    @Keep
    var totalTaskScore: Long = 0
    @Keep
    var taskCard: Long = 0
    @Keep
    var hitItemId: Long = 0
    @Keep
    var removeItemId: Long = 0
    @Keep
    var totalAmount: Long = 0
    @Keep
    var cashEnvelope: Long = 0
    @Keep
    var seniorEnvelope: Long = 0
    @Keep
    var totalExchangeCard: Double = 0.0

    /**
     * Puts the simple class name in front of the JSON from Json.stringifyOrNull, so log output
     * shows the type and every field together.
     */
    override fun toString(): String = "${AwardItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
