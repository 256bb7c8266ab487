/*
 * Adds three string fields on top of LbsRequest and Location, making it the deepest class in this
 * chain; toString reports its own class name.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class LbsRequestParam : LbsRequest() {
    @Keep
    var sdid: String = "";

    @Keep
    var td: String = "";

    @Keep
    var ta: String = "";

    override fun toString(): String {
        return "${LbsRequestParam::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
