/*
 * Holds one gift with a num count, id, name and iconUrl; toString renders the class name followed
 * by the Json.stringifyOrNull output.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class GiftOwn {
    @Keep
    var num: Int = 0

    @Keep
    var id: String = ""

    @Keep
    var name: String = ""

    @Keep
    var iconUrl: String = ""

    override fun toString(): String {
        return "${GiftOwn::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
