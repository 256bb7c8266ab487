/*
 * Visitor record that stands alone, not derived from WhoVisit. Its uid is a String instead of a
 * Long, and it adds display text such as showName and midLabel.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * Has no time fields, unlike WhoVisit, so code moving between the two models cannot copy visitTime
 * or lastActiveTime across.
 */
open class WhoVisitMeV2 {

    /**
     * 访客数量
     */
    @Keep
    var visitCount: Int = 0

    /**
     * 会员类型
     */
    @Keep
    var vipType: Int = 0

    /**
     * 是否展示
     */
    @Keep
    var isShow: Boolean = false

    /**
     * 性别
     */
    @Keep
    var gender: Int = 0

    /**
     * 头像地址
     */
    @Keep
    var avatar: String = ""

    /**
     * 对方用户id
     */
    @Keep
    var uid: String = ""

    /**
     * 昵称
     */
    @Keep
    var nickname: String = ""

    /**
     * 展示名称
     */
    @Keep
    var showName: String = ""
    @Keep
    var exid: String = ""

    /**
     * 中间标签
     */
    @Keep
    var midLabel: String = ""

    /**
     * 在线状态文案
     */
    @Keep
    var onlineStatusDesc: String = ""
    /**
     * Prints the class name, then the result of Json.stringifyOrNull for this instance.
     */
    override fun toString(): String {
        return "${WhoVisitMeV2::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
