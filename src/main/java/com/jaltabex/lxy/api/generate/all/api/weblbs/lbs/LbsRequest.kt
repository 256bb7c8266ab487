/*
 * Extends Location with an index and a flag, so an instance holds every Location field plus these
 * two.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class LbsRequest : Location() {
    @Keep
    var index: Int = 0;

    @Keep
    var actiinspireVideoFeature: Boolean = false;

    override fun toString(): String {
        return "${LbsRequest::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
