/*
 * Models a slot that may hold a Box, where each Box carries its Prize list and speedItemIds; both
 * classes print their simple name followed by JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.pick_box

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class BoxSlot {
    /**
     * Stays null until set, so callers must check it before reading any Box field.
     */
    @Keep
    var box: Box? = null

    @Keep
    var index = 0

    @Keep
    var status = 0

    override fun toString(): String {
        return "${BoxSlot::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    open class Box {
        @Keep
        var countdown = 0

        @Keep
        var femaleNum = 0

        @Keep
        var id = 0L

        @Keep
        var items: List<Prize>? = null

        @Keep
        var lockDuration = 0

        @Keep
        var maleNum = 0

        @Keep
        var noLimitNum = 0

        @Keep
        var openGold = 0

        /**
         * Both this list and items default to null rather than empty, so callers need null checks.
         */
        @Keep
        var speedItemIds: List<Long>? = null

        @Keep
        var status = 0

        @Keep
        var name = ""

        @Keep
        var type = ""

        @Keep
        var iconUrl = ""

        override fun toString(): String {
            return "${Box::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
