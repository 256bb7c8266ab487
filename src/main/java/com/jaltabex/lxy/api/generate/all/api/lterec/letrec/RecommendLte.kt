/*
 * Holds a recommendation block made of a nullable list of LteRecUser plus a title and a btnName
 * string.
 */
package com.jaltabex.lxy.api.generate.all.api.lterec.letrec

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class RecommendLte {
    @Keep
    var users: List<LteRecUser>? = null
    @Keep
    var title: String = ""
    @Keep
    var btnName: String = ""

    /**
     * Builds the text from the class name followed by the output of Json.stringifyOrNull.
     */
    override fun toString(): String {
        return "${RecommendLte::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
