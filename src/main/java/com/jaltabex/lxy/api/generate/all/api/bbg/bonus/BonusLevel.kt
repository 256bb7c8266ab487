package com.jaltabex.lxy.api.generate.all.api.bbg.bonus

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * Shared level shape reused by the expand and open bonus responses. expendMultiple is kept as a
 * String while the other three fields are Ints.
 */
open class BonusLevel {
    @Keep var needAid = 0

    @Keep var amount = 0

    @Keep var expendMultiple = ""

    @Keep var expendLevel = 0

    override fun toString(): String= "${BonusLevel::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
