/*
 * Holds two nullable TagList lists, sysTagList and myTagList, which stay null until assigned;
 * toString prints them as JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MucRoomTagResult {
    @Keep
    var sysTagList: List<TagList>? = null

    @Keep
    var myTagList: List<TagList>? = null

    override fun toString(): String {
        return MucRoomTagResult::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
