/*
 * Module like StrangerOnekeyModule but without source or sub type at module level; its users are
 * StrangerUserV2, which carry those types per user.
 */
package com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class StrangerOnekeyModuleV2 {
    @Keep var index: Int = 0
    @Keep var users: List<StrangerUserV2>? = null
    @Keep var title: String = ""
    @Keep var icon: String = ""

    override fun toString(): String {
        return StrangerOnekeyModuleV2::class.simpleName + ": ${Json.stringifyOrNull(this)}"
    }
}
