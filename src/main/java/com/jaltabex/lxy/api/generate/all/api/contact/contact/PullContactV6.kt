/*
 * Like MobileContacts but holding Contact items from the card package, plus btnShowLimit and
 * waitingTime integers; contacts is nullable while every other field is non-null.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.contact

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.contact.card.Contact
import com.jaltabex.tk.kernel.jvm.Json

open class PullContactV6 {
    @Keep
    var btnShowLimit: Int = 0

    @Keep
    var contacts: List<Contact>? = null

    @Keep
    var continueFlag: Int = 0

    @Keep
    var nextIndex: Int = 0

    @Keep
    var waitingTime: Int = 0

    @Keep
    var btnName: String = ""


    override fun toString(): String = "${PullContactV6::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
