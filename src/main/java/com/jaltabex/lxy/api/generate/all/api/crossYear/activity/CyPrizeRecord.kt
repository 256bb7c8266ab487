/*
 * Holds one prize record: round, key, name and an integer fillAddress, each kept from shrinking by
 * @Keep. toString joins the class name with its JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.crossYear.activity

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 中奖记录信息
 */

open class CyPrizeRecord {
    @Keep
    var round = 0

    @Keep
    var key: String = ""

    @Keep
    var name: String = ""

    @Keep
    var fillAddress = 0

    override fun toString(): String {
        return CyPrizeRecord::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
