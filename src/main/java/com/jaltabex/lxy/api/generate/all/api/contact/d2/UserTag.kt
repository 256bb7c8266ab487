/*
 * Serializable key and name pair, held in Want2KnowUser.tags.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.d2

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class UserTag {

    /**
     * key
     */
    @Keep
    var key: String = ""

    /**
     * name
     */
    @Keep
    var name: String = ""

    override fun toString(): String {
        // A null from Json.stringifyOrNull prints as the text null after the class-name prefix.
        return "${UserTag::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
