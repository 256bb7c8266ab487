/*
 * Extends the visitor record with a distance description and prints its own class name in
 * toString.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class WhoVisitMe : WhoVisit() {

    /**
     * 距离描述
     */
    @Keep
    var distDesc: String = ""
    override fun toString(): String {
        return "${WhoVisitMe::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
