/*
 * Adds no fields to WhoVisit. Only its toString label differs, and it prints WhoVisitTa.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit

import com.jaltabex.tk.kernel.jvm.Json

open class WhoVisitTa : WhoVisit() {
    override fun toString(): String {
        return "${WhoVisitTa::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
