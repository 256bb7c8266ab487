/*
 * Wraps an optional PopupMsg, whose fields start at zero, false or empty; both classes print as
 * their class name plus JSON.
 */
package com.jaltabex.lxy.api.generate.im.api.popup

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class PopupExtension {

    /**
     * Stays null until it is set, so readers must check it before reaching the message fields.
     */
    @Keep
    var popMsg: PopupMsg ?= null

    override fun toString(): String {
        return "${PopupExtension::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    open class PopupMsg {

        @Keep
        var expired: Long = 0L

        @Keep
        var showTip: Long = 0L

        @Keep
        var style: Int = 0

        @Keep
        var tokenRequired: Boolean = false

        @Keep
        var pageIndex: String = ""

        @Keep
        var dest: String = ""

        @Keep
        var bizAction: String = ""

        override fun toString(): String {
            return "${PopupMsg::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }

}
