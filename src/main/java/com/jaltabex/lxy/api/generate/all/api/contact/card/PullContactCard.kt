/*
 * Holds a pull result as two integer type codes plus a nullable list of Contact entries, and
 * toString prints it as JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.card

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class PullContactCard() {

    @Keep var subType: Int = 0

    @Keep var sourceType: Int = 0

    @Keep var contacts: List<Contact>? = null

    override fun toString(): String {
        return PullContactCard::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
