/*
 * Reply of the open call, holding an isGot flag beside a nullable DataDetail and a nullable
 * DataGrab; nothing here links the flag to which one is set.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.redpack

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class DataOpen {

    override fun toString(): String {
        return "${DataOpen::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    @Keep
    var gotInfo: DataDetail? = null
    @Keep
    var isGot: Boolean = false
    @Keep
    var noGotInfo: DataGrab? = null
}
