/*
 * Carries one mute entry as mutable fields that start at zero, empty text or null until they are
 * set.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MuteList {
    @Keep
    var createTime: Long = 0L//Long
    @Keep
    var durationType: DurationType? = null
    @Keep
    var rid: Long = 0L//Long = 0
    @Keep
    var uid: Long = 0L//Long = 0
    @Keep
    var unsealTime: Long = 0L//Long = 0
    @Keep
    var nickname: String = ""
    @Keep
    var himg: String = ""

    /**
     * Prefixes the text from Json.stringifyOrNull with the simple class name, giving "MuteList: "
     * followed by the JSON.
     */
    override fun toString(): String {
        return "${MuteList::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
