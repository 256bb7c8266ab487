/*
 * Holds one card with an Int id, an Int type and a Long obtainTime. It is used in the activity
 * index cards list and in the draw response.
 */
package com.jaltabex.lxy.api.generate.all.api.horseYear.horseYear

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class UserCard {
    @field:Keep
    var cardId: Int = 0
    @field:Keep
    var cardType: Int = 0
    @field:Keep
    var obtainTime: Long = 0

    override fun toString(): String {
        return "${UserCard::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
