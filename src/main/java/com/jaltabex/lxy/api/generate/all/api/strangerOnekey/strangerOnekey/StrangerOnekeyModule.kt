/*
 * Describes one titled module with an icon, an index, a source and sub type, and the StrangerUser
 * entries it holds; toString prints the class name plus JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class StrangerOnekeyModule {
    @Keep var index: Int = 0
    @Keep var sourceType: Int = 0
    @Keep var subType: Int = 0
    /**
     * Defaults to null, not an empty list, so readers must handle a missing list.
     */
    @Keep var users: List<StrangerUser>? = null
    @Keep var title: String = ""
    @Keep var icon: String = ""

    override fun toString(): String {
        return StrangerOnekeyModule::class.simpleName + ": ${Json.stringifyOrNull(this)}"
    }
}
