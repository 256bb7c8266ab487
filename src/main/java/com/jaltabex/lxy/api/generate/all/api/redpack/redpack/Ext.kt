/*
 * Extra object sent inside ApiBaleRedPack's request, with an integer type and a string opsId.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.redpack

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Ext {

    override fun toString(): String {
        return "${Ext::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    @Keep
    var type: Int = 0
    @Keep
    var opsId: String = ""
}
