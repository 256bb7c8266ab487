/*
 * Groups a uid, type, source and action codes, timing values, a versionCode string and two boolean
 * flags. Strings start empty, numbers at zero and flags false, and @Keep guards every property.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class TimelineAction {
    @Keep
    var uid: String = ""

    @Keep
    var type: Int = 0

    @Keep
    var source: Int = 0

    @Keep
    var action: Int = 0

    @Keep
    var timestamp: Long = 0

    @Keep
    var versionCode: String = ""

    @Keep
    var lastTime: Long = 0

    @Keep
    var tipVersion: Long = 0

    @Keep
    var taichi: Boolean = false

    @Keep
    var needAdv: Boolean = false

    override fun toString(): String = TimelineAction::class.simpleName.toString() + ": " + Json.stringifyOrNull(this)
}
