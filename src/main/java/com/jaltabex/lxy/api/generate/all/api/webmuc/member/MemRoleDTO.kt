/*
 * Holds one role entry, the element type of ApiManagerList.Response.data.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MemRoleDTO {
    @Keep
    var rid: Long = 0

    @Keep
    var roleType: Int = 0

    @Keep
    var uid: Long = 0

    @Keep
    var nickname: String = ""

    @Keep
    var himg: String = ""

    override fun toString(): String {
        // The class reference here is fixed, so instances of a subclass also print MemRoleDTO as
        // the prefix.
        return MemRoleDTO::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
