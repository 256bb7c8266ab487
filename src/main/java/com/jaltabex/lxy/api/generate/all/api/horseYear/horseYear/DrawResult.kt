/*
 * Pairs a nullable HyPrize with a nickname. toString renders the class name followed by the JSON
 * form of the object.
 */
package com.jaltabex.lxy.api.generate.all.api.horseYear.horseYear

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class DrawResult {
    @field:Keep
    var prize: HyPrize? = null
    @field:Keep
    var nickname: String = ""

    override fun toString(): String {
        return "${DrawResult::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
