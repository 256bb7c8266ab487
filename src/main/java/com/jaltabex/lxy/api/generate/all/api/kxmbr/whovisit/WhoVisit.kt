/*
 * Holds one visitor record as mutable properties, each with a non-null default of zero, false or
 * an empty string. WhoVisitMe and WhoVisitTa extend it.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class WhoVisit {

    /**
     * 是否展示访客
     */
    @Keep
    var isShow: Boolean = false

    /**
     * 访客时间
     */
    @Keep
    var visitTime: Long = 0

    /**
     * 访客数量
     */
    @Keep
    var visitCount: Int = 0

    /**
     * 最近活跃时间
     */
    @Keep
    var lastActiveTime: Long = 0

    /**
     * 距离现在多久前在线
     */
    @Keep
    var momentAgoDesc: String = ""

    /**
     * 在线状态
     */
    @Keep
    var onlineStatusCode: Int = 0

    /**
     * 在线状态描述
     */
    @Keep
    var onlineStatusDesc: String = ""

    /**
     * 年龄
     */
    @Keep
    var age: Int = 0

    /**
     * 头像
     */
    @Keep
    var avatar: String = ""

    /**
     * 性别
     */
    @Keep
    var gender: Int = 0

    /**
     * 用户ID
     */
    @Keep
    var uid: Long = 0

    /**
     * 昵称
     */
    @Keep
    var nickname: String = ""

    /**
     * 个性签名
     */
    @Keep
    var signature: String = ""

    /**
     * 会员类型
     */
    @Keep
    var vipType: Int = 0
    @Keep
    var exid: String = ""
    /**
     * Uses WhoVisit::class.simpleName, not the runtime class, so a subclass that does not override
     * this method would still print WhoVisit.
     */
    override fun toString(): String {
        return "${WhoVisit::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
