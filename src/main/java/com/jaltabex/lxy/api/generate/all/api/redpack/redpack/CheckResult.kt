/*
 * Result carried in ApiCheckRedPack's response, with two integers that default to 0.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.redpack

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class CheckResult {

    override fun toString(): String {
        // The prefix stays "CheckResult" even for a subclass, because it names this class, not the
        // runtime one.
        return "${CheckResult::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    @Keep
    var interval: Int = 0
    @Keep
    var payResult: Int = 0
}
