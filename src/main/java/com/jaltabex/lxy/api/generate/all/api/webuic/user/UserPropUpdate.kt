/*
 * Holds the profile fields a caller may change. Each editable field is nullable and starts as
 * null, so a field left unset keeps null and can be told apart from a field set to a value.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class UserPropUpdate {

    /**
     * 昵称
     */
    @Keep
    var nickname: String? = null

    /**
     * 性别
     */
    @Keep
    var sex: Int? = null

    /**
     * 生日
     */
    @Keep
    var birthday: String? = null

    /**
     * 国家
     */
    @Keep
    var country: String? = null

    /**
     * 省/州
     */
    @Keep
    var province: String? = null

    /**
     * 城市
     */
    @Keep
    var city: String? = null

    /**
     * 个性签名
     */
    @Keep
    var signature: String? = null

    /**
     * 电子邮件
     */
    @Keep
    var email: String? = null

    /**
     * 爱好
     */
    @Keep
    var hobby: String? = null

    /**
     * 性别修改提醒
     */
    @Keep
    var remindSexChange: Int = 0

    override fun toString(): String = "${UserPropUpdate::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
