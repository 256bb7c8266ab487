/*
 * Holds one wheel award's id, receiveStatus, receiveTime and subType; all four are numbers that
 * stay at zero until they are set.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class WheelAwardItem {

    @Keep
    var id: Long = 0
    @Keep
    var receiveStatus: Long = 0
    @Keep
    var receiveTime: Long = 0
    @Keep
    var subType: Int = 0

    override fun toString(): String = "${WheelAwardItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
