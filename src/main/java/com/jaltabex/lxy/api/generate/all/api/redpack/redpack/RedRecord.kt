/*
 * Holds one red-packet record as mutable fields with defaults, so a JSON mapper can fill it; @Keep
 * on each field keeps it from being stripped or renamed by code shrinking.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.redpack

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class RedRecord {
    @Keep
    var amount: Int = 0
    @Keep
    var number: String = ""
    @Keep
    var redId: String = ""
    @Keep
    var ts: Long = 0
    @Keep
    var redStatus: Int = 0
    @Keep
    var type: Int = 0
    @Keep
    var from: String = ""

    /**
     * Returns the class name followed by this object's JSON text, for logging.
     */
    override fun toString(): String {
        return "${RedRecord::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
