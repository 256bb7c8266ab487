/*
 * Describes one user's profile on top of ContactInfo: identity, nickname forms, avatars, presence,
 * location, contact details and sync version. Birthday is kept nullable behind a property that
 * falls back to a date ADULT_AGE years ago. Age is derived from it on each read, so a user with no
 * birthday reads as 18. The companion parses birthday strings with the same fallback.
 */
package com.jaltabex.lxy.user

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.CurrentTime
import com.jaltabex.tk.kernel.jvm.Json
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.positiveOrNull
import java.net.URL
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.Years

@Keep
open class UserInfo : ContactInfo() {

    /**
     * Like the other lateinit fields, reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uid: Uid

    /**
     * 昵称
     */
    lateinit var nickname: String

    /**
     * 昵称拼音
     */
    lateinit var nicknamePinyin: String

    /**
     * 昵称全拼音
     */
    lateinit var nicknamePinyinAll: String

    /**
     * 距离
     */
    var distance: Long = 0

    /**
     * 头像图标
     */
    var avatarIcon: URL? = null

    /**
     * 原始头像
     */
    var avatarOrigin: URL? = null

    /**
     * 是否在线
     */
    var online = false

    /**
     * 是否在线的文本
     */
    var onlineText: String = ""

    /**
     * 签名
     */
    var signatureText: String = ""


    /**
     * 性别
     */
    var gender: GENDER = GENDER.UNKNOWN

    var countryCode: String? = null

    /**
     * 国籍 例：中国
     */
    var country: String? = null

    /**
     * 省 例：海南
     */
    var province: String = ""

    /**
     * 城市 例：陵水黎族自治县
     */
    var city: String = ""

    /**
     * Null means no birthday was set; the getter then supplies the fallback.
     */
    private var _birthday: LocalDate? = null

    /**
     * 生日
     */
    var birthday: LocalDate
        get() {
            // The fallback is computed from today on each read, so it moves with the date and is
            // never stored.
            return this._birthday ?: NowAsBirthDay()
        }
        set(birthday) {
            this._birthday = birthday
        }

    val age
        get(): Int {

            // Whole years are counted, so a birthday still to come this year is not yet included.
            // If positiveOrNull returns null, ADULT_AGE is used instead.
            return positiveOrNull(
                    Years.yearsBetween(this.birthday, CurrentTime.today()).years
            ) ?: ADULT_AGE
        }

    /**
     * 风险等级
     */
    var riskLevel: Int = 0


    var lastFriendApplyTime: LocalDateTime? = null

    var hobbyText: String? = null

    /**
     * 手机隐私设置
     */
    var hideMobile: Boolean = false

    var remarkMobile: List<String> = emptyList()

    /**
     * email
     */
    var email: String? = null

    var mobile: String? = null

    /**
     * 用户个人信息版本
     */
    var profileSyncVersion: Long = 0

    /**
     * 用户的state
     */
    var state: USER_STATE = USER_STATE.NORMAL


    lateinit var exid: Exid

    override fun toString(): String {

        return "${UserInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    companion object {

        const val ADULT_AGE = 18

        /**
         * Blank or unparseable text, such as a non-ISO string, yields the same fallback as an
         * unset birthday instead of throwing.
         */
        fun ParseBirthDay(s: String): LocalDate {

            return if (s.isBlank()) {

                NowAsBirthDay()
            } else {

                try {

                    LocalDate(s)
                } catch (e: Exception) {

                    Logger.error("core", e)

                    NowAsBirthDay()
                }
            }

        }

        fun NowAsBirthDay(): LocalDate {

            // Subtracting exactly ADULT_AGE years makes age evaluate to 18 for this date.
            return CurrentTime.today().minusYears(ADULT_AGE)
        }
    }
}
