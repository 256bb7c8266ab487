/*
 * Mutable author suggestion with name, avatar, follow flag and recommendation text, all zero or
 * empty by default; toString prints the class name and the Json form.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class StrollRecommendAuthor {
    @Keep
    var authorId: String = ""
    @Keep
    var nickname: String = ""
    @Keep
    var avatar: String = ""
    @Keep
    var authorType: Int = 0
    @Keep
    var isFollowing: Int = 0
    @Keep
    var recommendText: String = ""

    override fun toString(): String {
        return "${StrollRecommendAuthor::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
