/*
 * Carries a card payload whose body is one of three nested record types, kept in one untyped slot
 * and read back through a typed getter. A writer sets type and calls the matching setObject, and a
 * reader checks type before picking a getter. Each nested type prints its simple class name
 * followed by its JSON form.
 */
package com.jaltabex.lxy.api.generate.im.api.card

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

class CardExtension {

    /**
     * 值为CardSubType枚举，客户端需要根据type值来获取object实际类型
     */
    @Keep
    var type: CardSubType? = null

    /**
     * Only the three setObject overloads write this slot, so from outside it can hold nothing but
     * a CardUserInfo, CardRoomInfo or CardWineInfo, and each call replaces what was there.
     */
    private var _object: Any? = null

    /**
     * The getters cast without looking at type. After setObject with a CardRoomInfo, reading
     * objectAsCardUserInfo throws ClassCastException. Reading any getter before a setObject call
     * throws, because null cannot be cast to a non-null type.
     */
    val objectAsCardUserInfo: CardUserInfo
        get() = _object as CardUserInfo
    val objectAsCardRoomInfo: CardRoomInfo
        get() = _object as CardRoomInfo
    val objectAsCardWineInfo: CardWineInfo
        get() = _object as CardWineInfo

    /**
     * setObject leaves type untouched, so a writer must set type separately to keep the two in
     * agreement.
     */
    fun setObject(obj: CardUserInfo) {
        this._object = obj
    }

    fun setObject(obj: CardRoomInfo) {
        this._object = obj
    }

    fun setObject(obj: CardWineInfo) {
        this._object = obj
    }

    class CardUserInfo {
        @Keep
        var userInfo: UserInfo? = null

        class UserInfo {
            @Keep
            var account: String = ""

            /**
             * 城市
             */
            @Keep
            var city: Long = 0

            /**
             * 国家
             */
            @Keep
            var country: Long = 0

            /**
             * 头像
             */
            @Keep
            var headIconUrl: String = ""

            /**
             * 头像图片
             */
            @Keep
            var headImgUrl: String = ""

            /**
             * 省
             */
            @Keep
            var province: Long = 0

            /**
             * 性别
             */
            @Keep
            var sex: Int = 0

            @Keep
            var uid: Long = 0
            @Keep
            var nickname: String = ""

            override fun toString(): String {
                return UserInfo::class.simpleName.toString() + ": " + Json.stringifyOrNull(this)
            }
        }

        /**
         * If Json.stringifyOrNull returns null, string concatenation turns it into the text null,
         * so this prints "CardUserInfo: null" rather than failing.
         */
        override fun toString(): String {
            return CardUserInfo::class.simpleName.toString() + ": " + Json.stringifyOrNull(this)
        }
    }

    class CardRoomInfo {
        @Keep
        var roomInfo: RoomInfo? = null

        class RoomInfo {
            @Keep
            var defaultName: Long = 0

            @Keep
            var headImgUrl: String = ""
            @Keep
            var id: Long = 0
            @Keep
            var memberCount: Int = 0
            @Keep
            var name: String = ""

            override fun toString(): String {
                return RoomInfo::class.simpleName.toString() + ": " + Json.stringifyOrNull(this)
            }
        }

        override fun toString(): String {
            return CardRoomInfo::class.simpleName.toString() + ": " + Json.stringifyOrNull(this)
        }
    }

    class CardWineInfo {
        @Keep
        var wineInfo: WineInfo? = null

        class WineInfo {
            @Keep
            var headImgUrl: String = ""

            @Keep
            var wid: Long = 0

            @Keep
            var name: String = ""

            override fun toString(): String {
                return WineInfo::class.simpleName.toString() + ": " + Json.stringifyOrNull(this)
            }
        }

        override fun toString(): String {
            return CardWineInfo::class.simpleName.toString() + ": " + Json.stringifyOrNull(this)
        }
    }
}
