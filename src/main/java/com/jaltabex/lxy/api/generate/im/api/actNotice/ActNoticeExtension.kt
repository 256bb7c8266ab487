/*
 * Holds the optional extension of an action notice: a GbCfg with two discard flags that default to
 * false, and an RdCmd carrying an id. Both stay null until they are set. Each class's toString
 * prints its simple name followed by Json.stringifyOrNull of itself.
 */
package com.jaltabex.lxy.api.generate.im.api.actNotice

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ActNoticeExtension {
    @Keep
    var gbCfg: GbCfg? = null

    @Keep
    var rcCmd: RdCmd? = null

    override fun toString(): String = "${ActNoticeExtension::class.simpleName}: ${Json.stringifyOrNull(this)}"

    open class GbCfg {
        @Keep
        var unknownDiscard: Boolean = false

        @Keep
        var unknownSchemeDiscard: Boolean = false

        override fun toString(): String = "${GbCfg::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    open class RdCmd {
        @Keep
        var id: String = ""

        override fun toString(): String = "${RdCmd::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
