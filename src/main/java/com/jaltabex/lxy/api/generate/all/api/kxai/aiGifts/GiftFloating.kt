/*
 * Holds one floating-list entry: Int giftNum and subscribe, the uid, nickname and headIconUrl
 * strings, and giftName and giftIconUrl, each defaulting to zero or empty.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class GiftFloating {
    @Keep
    var giftNum: Int = 0

    @Keep
    var subscribe: Int = 0

    @Keep
    var uid: String = ""

    @Keep
    var nickname: String = ""

    @Keep
    var headIconUrl: String = ""

    @Keep
    var giftName: String = ""

    @Keep
    var giftIconUrl: String = ""

    override fun toString(): String {
        return "${GiftFloating::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
