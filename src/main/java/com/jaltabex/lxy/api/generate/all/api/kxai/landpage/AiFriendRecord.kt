/*
 * Describes one invited friend in the friend history: the power granted, the invite status (0
 * inviting, 1 ended), the status text, the avatar and the nickname.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.landpage

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

class AiFriendRecord {
    // 赠送算力数
    @Keep
    var receivePower: Int = 0

    // 0:邀请中,1:已结束
    @Keep
    var status: Int = 0

    // 状态文案:邀请中 任务完成等
    @Keep
    var text: String = ""

    // 好友头像
    @Keep
    var headIconUrl: String = ""

    // 好友昵称
    @Keep
    var nickname: String = ""

    override fun toString() = AiFriendRecord::class.simpleName + ": " + Json.stringifyOrNull(this)
}
