/*
 * Holds one prize as an Int type, an Int value and a name. ApiHorseYearDraw's Data and DrawResult
 * both use it.
 */
package com.jaltabex.lxy.api.generate.all.api.horseYear.horseYear

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class HyPrize {
    @field:Keep
    var prizeType: Int = 0
    @field:Keep
    var prizeValue: Int = 0
    @field:Keep
    var prizeName: String = ""

    override fun toString(): String {
        return "${HyPrize::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
