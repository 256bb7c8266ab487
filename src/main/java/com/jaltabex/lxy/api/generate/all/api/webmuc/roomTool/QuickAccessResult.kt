/*
 * Holds the result that ApiRoomQueryTool.Response.data is read into: three nullable lists of
 * MucToolResult, a String-keyed map of such lists, and an Int switch.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomTool

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class QuickAccessResult {
    @Keep
    var addedList: List<MucToolResult>? = null

    @Keep
    var customList: List<MucToolResult>? = null

    @Keep
    var notAddedList: List<MucToolResult>? = null

    /**
     * Typed as HashMap rather than Map, so whatever sets it must supply a HashMap.
     */
    @Keep
    var notAddedToolMap: HashMap<String, List<MucToolResult>>? = null

    @Keep
    var quickAccessSwitch: Int = 0

    override fun toString(): String {
        // Same pattern as MucToolResult.toString: the prefix is fixed to QuickAccessResult, and a
        // null from stringifyOrNull prints as null.
        return QuickAccessResult::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
