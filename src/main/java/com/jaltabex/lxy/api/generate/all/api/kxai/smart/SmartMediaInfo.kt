/*
 * Holds one media record as mutable properties that start as empty strings or zeros. Its toString
 * puts the class name in front of the JSON text from Json.stringifyOrNull.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.smart

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class SmartMediaInfo {
    @Keep
    var id: Long = 0L

    @Keep
    var uid: String = ""

    @Keep
    var aierUid: String = ""

    @Keep
    var mid: String = ""

    @Keep
    var mediaType: Int = 0

    @Keep
    var mediaFlag: Int = 0

    @Keep
    var intimacyLevel: Int = 0

    @Keep
    var thumbUrl: String = ""

    @Keep
    var mediaUrl: String = ""

    @Keep
    var createTime: Long = 0L

    override fun toString(): String {
        return "${SmartMediaInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
