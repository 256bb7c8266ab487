/*
 * Holds one tool entry of the kind QuickAccessResult lists; its fields are all @Keep, and its
 * toString joins the class name with Json.stringifyOrNull(this).
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomTool

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class MucToolResult {
    @Keep
    var id: Long = 0

    @Keep
    var isSystem: Int = 0

    @Keep
    var toolName: String = ""

    @Keep
    var description: String = ""

    @Keep
    var state: Int = 0

    @Keep
    var systemToolClass: Int = 0

    @Keep
    var icon: String = ""

    @Keep
    var toolType: Int = 0

    @Keep
    var toolPage: String = ""

    override fun toString(): String {
        // The prefix is always MucToolResult, even for a subclass of this open class, and a null
        // from stringifyOrNull is printed as the text null.
        return MucToolResult::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
