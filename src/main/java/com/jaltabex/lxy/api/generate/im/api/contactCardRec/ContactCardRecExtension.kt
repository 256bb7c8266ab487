/*
 * Carries a contact-card or recommendation payload for an IM message: a type tag plus one private,
 * untyped object slot. Callers store the payload with one of the two setObject overloads and read
 * it back through the matching objectAs property, which casts the slot to that class. The type
 * field is set separately, and nothing here keeps it in step with the slot, so callers must pick
 * the accessor that matches what they stored. The nested classes are plain @Keep data holders
 * whose toString renders their fields as JSON.
 */
package com.jaltabex.lxy.api.generate.im.api.contactCardRec

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.im.api.common.user.UserInfo
import com.jaltabex.tk.kernel.jvm.Json

open class ContactCardRecExtension {
    @Keep
    var type: ContactCardRecSubType? = null

    private var _object: Any? = null

    fun setObject(obj: Recommend) {
        this._object = obj
    }

    /**
     * Unchecked `as` cast: it throws if the slot holds a CardUser or nothing has been set yet.
     */
    val objectAsRecommend: Recommend
        get() = _object as Recommend

    fun setObject(obj: CardUser) {
        this._object = obj
    }

    /**
     * Same cast rule as objectAsRecommend, reversed: a stored Recommend or an empty slot throws.
     */
    val objectAsCardUser: CardUser
        get() = _object as CardUser

    open class Recommend {
        // 消息类型
        @Keep
        var type = 0

        // 用户id
        @Keep
        var uid: Long = 0

        // 推荐卡片信息
        @Keep
        var info: String = ""

        // 推荐卡片标题
        @Keep
        var recommendTitle: String = ""

        // 推荐文字
        @Keep
        var recommendText: String = ""

        // 来源类型
        @Keep
        var sourceType = 0

        // 身份码
        @Keep
        var identifyCode: String = ""

        // 用户信息字段
        @Keep
        var userInfo: UserInfo? = null

        // 通知栏
        @Keep
        var noticeBar: ContactCardRecNoticeBar? = null

        /**
         * If Json.stringifyOrNull returns null, string concatenation turns it into the text
         * "Recommend: null".
         */
        override fun toString(): String {
            return Recommend::class.simpleName  + ": " + Json.stringifyOrNull(this)
        }
        // noticeBar
        open class ContactCardRecNoticeBar {
            // digest
            @Keep
            var digest: String = ""
            // from
            @Keep
            var from: String = ""
            // icon
            @Keep
            var icon: String = ""
            // mid
            @Keep
            var mid: String = ""
            // title
            @Keep
            var title: String = ""
            // type
            @Keep
            var type = 0
            // url
            @Keep
            var url: String = ""
            // unnoticeable
            @Keep
            var unnoticeable = false
            // 打开类型
            @Keep
            var openType = 0

            override fun toString(): String {
                return ContactCardRecNoticeBar::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

    /**
     * Wraps a single Users record, which stays null until a caller assigns it.
     */
    open class CardUser {
        @Keep
        var users: Users? = null

        override fun toString(): String {
            return CardUser::class.simpleName + ": " + Json.stringifyOrNull(this)
        }

        // 名片推荐用户
        open class Users {
            @Keep
            var ic: String = ""

            @Keep
            var phone: String = ""

            @Keep
            var nickname: String = ""

            @Keep
            var sex: Int = 0

            @Keep
            var age: Int = 0

            @Keep
            var birthday: String = ""

            @Keep
            var hobby: String = ""

            @Keep
            var signature: String = ""

            @Keep
            var country: String = ""

            @Keep
            var province: String = ""

            @Keep
            var city: String = ""

            @Keep
            var platform: String = ""

            @Keep
            var recommendText: String = ""

            @Keep
            var uid: Long = 0L

            @Keep
            var commonFrds: Int = 0

            @Keep
            var headIconUrl: String = ""

            @Keep
            var headImgUrl: String = ""

            override fun toString(): String {
                return Users::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
