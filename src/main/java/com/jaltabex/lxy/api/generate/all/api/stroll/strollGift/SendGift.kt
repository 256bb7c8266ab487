/*
 * Describes one gift a user sent: the sender's uid, nickname and avatar, the gift's name and icon,
 * and the send time. The send time is kept as a raw string, not a parsed time.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.strollGift

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class SendGift {

    /**
     * uid
     */
    @field:Keep
    var uid: String = ""

    /**
     * 昵称
     */
    @field:Keep
    var nickname: String = ""

    /**
     * 头像
     */
    @field:Keep
    var headIcon: String = ""

    /**
     * 礼品名称
     */
    @field:Keep
    var giftName: String = ""

    /**
     * 礼品icon
     */
    @field:Keep
    var giftIcon: String = ""

    /**
     * 赠送时间
     */
    @field:Keep
    var sendTime: String = ""

    override fun toString(): String = SendGift::class.simpleName + ": " + Json.stringifyOrNull(this)
}
