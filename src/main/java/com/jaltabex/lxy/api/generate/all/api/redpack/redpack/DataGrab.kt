/*
 * Reply of the grab call, also nested in DataOpen.noGotInfo. It carries the sender as a RedUser,
 * four Boolean flags that default to false, an integer redStatus and two text fields.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.redpack

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class DataGrab {

    override fun toString(): String {
        return "${DataGrab::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    @Keep
    var from: RedUser? = null
    @Keep
    var haveGot: Boolean = false
    @Keep
    var isCanEnter: Boolean = false
    @Keep
    var isDirectEnter: Boolean = false
    @Keep
    var isOpen: Boolean = false
    @Keep
    var redStatus: Int = 0
    @Keep
    var tips: String = ""
    @Keep
    var msg: String = ""
}
