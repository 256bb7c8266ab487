/*
 * Holds one gift record with Int closenessLevel and guardianLevel, the uid, nickname and
 * headIconUrl strings, giftName, giftIconUrl, and a sendTime kept as a String.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class GiftSender {
    @Keep
    var closenessLevel: Int = 0

    @Keep
    var guardianLevel: Int = 0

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

    @Keep
    var sendTime: String = ""

    override fun toString(): String {
        return "${GiftSender::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
