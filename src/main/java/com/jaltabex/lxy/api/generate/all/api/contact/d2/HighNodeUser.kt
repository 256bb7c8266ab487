/*
 * Holds one entry of the pull reply's highNodeUsers list. It has an index, aesPhone and md5Phone
 * strings, a contact name and an SMS text, all starting empty or at 0.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.d2

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class HighNodeUser {
    @Keep
    var index: Int = 0

    @Keep
    var aesPhone: String = ""

    @Keep
    var md5Phone: String = ""

    @Keep
    var contactName: String = ""

    @Keep
    var smsContent: String = ""
    
    override fun toString(): String {
        return HighNodeUser::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
