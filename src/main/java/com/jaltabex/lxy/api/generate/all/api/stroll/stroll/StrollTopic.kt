/*
 * Mutable topic model with a Long id, unlike StrollTag's String id, and a name that is empty by
 * default; toString prints the class name with the Json form.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class StrollTopic {
    @Keep
    var topicId: Long = 0
    @Keep
    var topicName: String = ""

    override fun toString(): String {
        return "${StrollTopic::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
