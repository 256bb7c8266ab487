/*
 * Records an add-mode result: an integer addType, id and roomId, and an optional identityCheck
 * mode. toString prints the class name and its JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AddModeResult {
    @Keep
    var addType: Int = 0//Int = 0
    @Keep
    var id: Long = 0L//Long = 0
    @Keep
    var identityCheck: CheckMode? = null
    @Keep
    var roomId: Long = 0L//Long = 0

    override fun toString(): String {
        return "${AddModeResult::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
