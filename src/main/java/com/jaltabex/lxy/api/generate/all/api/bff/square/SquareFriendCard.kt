/*
 * Mutable holder for one card in SquareMoments.friendCard: uid, tag, nickname and headIconUrl
 * default to empty and userType to zero.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.square

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class SquareFriendCard {
    @Keep
    var uid: String = ""
    @Keep
    var userType: Int = 0
    @Keep
    var tag: String = ""
    @Keep
    var nickname: String = ""
    @Keep
    var headIconUrl: String = ""
    override fun toString() = "${SquareFriendCard::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
