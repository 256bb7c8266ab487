/*
 * One entry of the inbox queries' stories list; post and friendCard start null, while id, type and
 * version default to empty or zero.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.square

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class SquareMoments {
    @Keep
    var id: String = ""
    @Keep
    var type: Int = 0
    @Keep
    var post: SquarePost? = null
    @Keep
    var friendCard: List<SquareFriendCard>? = null
    @Keep
    var version: Long = 0
    override fun toString() = "${SquareMoments::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
