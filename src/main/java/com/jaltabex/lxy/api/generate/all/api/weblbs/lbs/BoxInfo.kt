/*
 * Groups a list of Box records with a toast title and text; boxes stays null until assigned,
 * unlike the toast fields, which start empty.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class BoxInfo {
    @Keep
    var boxes: List<Box>? = null

    @Keep
    var toastTitle: String = "";

    @Keep
    var toastText: String = "";

    override fun toString(): String {
        return "${BoxInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
