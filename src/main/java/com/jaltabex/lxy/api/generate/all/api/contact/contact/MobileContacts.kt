/*
 * Wraps a list of MobileContact entries together with continueFlag, nextIndex and btnName; only
 * contacts is nullable, so readers must null-check it before iterating.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.contact

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MobileContacts {
    /** Nullable */
    @Keep
    var contacts: List<MobileContact>? = null

    @Keep
    var continueFlag: Int = 0

    @Keep
    var nextIndex: Int = 0

    @Keep
    var btnName: String = ""


    override fun toString(): String = "${MobileContacts::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
