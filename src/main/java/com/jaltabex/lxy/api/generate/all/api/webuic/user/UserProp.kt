/*
 * Holds a full user profile: identity, names with their pinyin forms, avatars, location, contact,
 * personal details, state, privacy, sex and a version number.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * No field is nullable: strings default to empty and numbers to 0, so an absent birthday and an
 * empty one look the same.
 */
open class UserProp {

    /**
     * 用户id
     */
    @Keep
    var uid: String = ""

    /**
     * user name
     */
    @Keep
    var account: String = ""

    /**
     * 昵称
     */
    @Keep
    var nickname: String = ""

    /**
     * 首字母
     */
    @Keep
    var pyInitial: String = ""

    /**
     * 全拼
     */
    @Keep
    var pyQuanPin: String = ""

    /**
     * 头像地址
     */
    @Keep
    var headIconUrl: String = ""

    /**
     * 高清头像/原图
     */
    @Keep
    var headImgUrl: String = ""

    /**
     * 个性签名
     */
    @Keep
    var signature: String = ""

    /**
     * 国家
     */
    @Keep
    var country: String = ""

    /**
     * 省/州
     */
    @Keep
    var province: String = ""

    /**
     * 城市
     */
    @Keep
    var city: String = ""

    /**
     * 电子邮件
     */
    @Keep
    var email: String = ""

    /**
     * 生日
     */
    @Keep
    var birthday: String = ""

    /**
     * 爱好
     */
    @Keep
    var hobby: String = ""

    /**
     * 年龄
     */
    @Keep
    var age: Int = 0

    /**
     * 状态
     */
    @Keep
    var state: Int = 0

    /**
     * 扩展字段
     */
    @Keep
    var ext: String = ""

    @Keep
    var syncKey: String = ""

    @Keep
    var privacyConfig: Int = 0

    /**
     * 性别
     */
    @Keep
    var sex: Int = 0

    /**
     * This Long defaults to 0L when no value is set.
     */
    @Keep
    var version: Long = 0L

    /**
     * Subclasses inherit this toString, which still prints the "UserProp" name.
     */
    override fun toString(): String = "${UserProp::class.simpleName}: ${Json.stringifyOrNull(this)}"

}
