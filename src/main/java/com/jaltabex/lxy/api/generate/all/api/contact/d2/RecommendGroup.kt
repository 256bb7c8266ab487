/*
 * Holds one entry of the v3 want2know reply's groups list. It has an index, id, name, icon URL,
 * description, a nullable tags list and a recommendation text.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.d2

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class RecommendGroup {
    @Keep
    var index: Int = 0

    @Keep
    var groupId: String = ""

    @Keep
    var groupName: String = ""

    @Keep
    var groupIconUrl: String = ""

    @Keep
    var groupDesc: String = ""

    @Keep
    var tags: List<String>? = null

    @Keep
    var recommendText: String = ""
    
    override fun toString(): String {
        return RecommendGroup::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
