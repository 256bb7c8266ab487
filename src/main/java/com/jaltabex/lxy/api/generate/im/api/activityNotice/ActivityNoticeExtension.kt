/*
 * Holds an optional ActNotice with a content string and a target URL, both empty by default. The
 * outer field stays null until it is set, and each toString joins the simple class name with
 * Json.stringifyOrNull of the object.
 */
package com.jaltabex.lxy.api.generate.im.api.activityNotice

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ActivityNoticeExtension {
    @Keep
    var actNotice: ActNotice? = null

    override fun toString(): String = "${ActivityNoticeExtension::class.simpleName}: ${Json.stringifyOrNull(this)}"

    open class ActNotice {
        @Keep
        var content: String = ""

        @Keep
        var targetUrl: String = ""

        override fun toString(): String = "${ActNotice::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
