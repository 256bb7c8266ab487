/*
 * Holds one contact alert payload out of six possible shapes in a single untyped slot, written
 * through typed setters and read back through casting getters. A caller stores a payload with the
 * matching setObject overload and later reads it with the getObjectAs method for that same shape.
 * The type field sits beside the slot, but none of these methods reads or writes it. Each payload
 * and nested command class is a plain mutable holder whose fields carry @Keep so code shrinking
 * leaves them in place, and whose toString prints the simple class name followed by the Json
 * rendering of the object.
 */
package com.jaltabex.lxy.api.generate.im.api.contactD2

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ContactD2Extension {
    /**
     * Each getObjectAs method casts the shared slot with as. Reading a shape other than the one
     * last stored throws ClassCastException, and reading before any setObject call fails because
     * null cannot be cast to a non-null type.
     */
    fun getObjectAsCardRemind(): CardRemind {
        return _object as CardRemind
    }

    fun getObjectAsCompleteProfile(): CompleteProfile {
        return _object as CompleteProfile
    }

    fun getObjectAsHandInHand(): HandInHand {
        return _object as HandInHand
    }

    fun getObjectAsLoadPage(): LoadPage {
        return _object as LoadPage
    }

    fun getObjectAsSingleUser(): SingleUser {
        return _object as SingleUser
    }

    fun getObjectAsSuperHighNode(): SuperHighNode {
        return _object as SuperHighNode
    }

    /**
     * This single slot is shared by every getter and setter. It starts null and holds only the
     * payload from the most recent setObject call, which replaces any earlier one.
     */
    private var _object: Any? = null

    /**
     * The overloads limit what can enter the slot to the six payload classes, and the compiler
     * picks one by the static type of the argument. None of them changes type, so the caller must
     * keep type in step with the stored payload.
     */
    fun setObject(obj: HandInHand) {
        _object = obj
    }

    fun setObject(obj: SingleUser) {
        _object = obj
    }

    fun setObject(obj: LoadPage) {
        _object = obj
    }

    fun setObject(obj: SuperHighNode) {
        _object = obj
    }

    fun setObject(obj: CompleteProfile) {
        _object = obj
    }

    fun setObject(obj: CardRemind) {
        _object = obj
    }

    /**
     * Nullable and separate from the slot, this starts null until it is assigned.
     */
    @Keep
    var type: ContactD2SubType? = null

    /**
     * This payload's only content is the alert command, which starts null and must be null-checked
     * before use.
     */
    open class CardRemind {
        @Keep
        var clientAlertCmd: ClientAlertCmd? = null

        /**
         * The result is the simple class name, a colon, then whatever Json.stringifyOrNull
         * returns; a null result shows up as the text null through the string template.
         */
        override fun toString(): String {
            return "${CardRemind::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        /**
         * Each payload declares its own ClientAlertCmd, so these are distinct types despite
         * sharing a name. Their toString output alone does not show which payload they belong to.
         */
        open class ClientAlertCmd {
            @Keep
            var alertType = 0
            /**
             * Here expireTime is a Long, while SingleUser keeps its expireTime as a String, so
             * code that handles one cannot be reused for the other without conversion.
             */
            @Keep
            var expireTime: Long = 0L
            @Keep
            var user: User? = null
            @Keep
            var button: String = ""
            @Keep
            var title = ""
            @Keep
            var degist = ""
            @Keep
            var domain = ""

            override fun toString(): String {
                return "${ClientAlertCmd::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

            /**
             * This User belongs to CardRemind's command and is a different type from the smaller
             * User nested in LoadPage.
             */
            open class User {
                @Keep
                var sex = 0 // 性别
                @Keep
                var uid: Long = 0L
                @Keep
                var nickname: String = "" // 昵称
                @Keep
                var headIconUrl: String = "" // 头像（缩略图）
                @Keep
                var headImgUrl: String = "" // 头像（原始图）
                @Keep
                var city: String = "" // 城市

                override fun toString(): String {
                    return "${User::class.simpleName}: ${Json.stringifyOrNull(this)}"
                }
            }
        }
    }

    /**
     * Same wrapper shape as CardRemind, but the command holds the user fields directly instead of
     * in a nested User.
     */
    open class CompleteProfile {
        @Keep
        var clientAlertCmd: ClientAlertCmd? = null

        override fun toString(): String {
            return "${CompleteProfile::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        open class ClientAlertCmd {
            @Keep
            var alertType = 0
            @Keep
            var expireTime: Long = 0L
            /**
             * showtime is an Int, while the expireTime beside it is a Long.
             */
            @Keep
            var showtime = 0
            @Keep
            var uid: Long = 0L
            @Keep
            var nickname: String = "" // 昵称
            @Keep
            var headIconUrl: String = "" // 头像
            @Keep
            var text: String = "" // 弹窗内容
            @Keep
            var button: String = "" // 引导按钮文字
            /**
             * Two separate action targets, both empty by default, so an unset one can only be
             * recognised by being empty.
             */
            @Keep
            var buttonActionUrl: String = ""
            @Keep
            var panelActionUrl: String = ""
            @Keep
            var type: String = "" // 补充资料类型

            override fun toString(): String {
                return "${ClientAlertCmd::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    /**
     * Unlike the other five payloads, this one has no alert command. Its settings sit directly on
     * the object, and enable and showCloseButton start false.
     */
    open class HandInHand {
        @Keep
        var enable = false
        /**
         * The field is spelled expiredTime here, and the 0L initializer makes it a Long.
         */
        @Keep
        var expiredTime = 0L
        @Keep
        var showCloseButton = false
        @Keep
        var iconUrl: String = ""
        @Keep
        var url: String = ""

        override fun toString(): String {
            return "${HandInHand::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }

    /**
     * This payload carries only a nested user with three text fields, and both the command and the
     * user start null.
     */
    open class LoadPage {
        @Keep
        var clientAlertCmd: ClientAlertCmd? = null

        override fun toString(): String {
            return "${LoadPage::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        open class ClientAlertCmd {
            @Keep
            var user: User? = null

            override fun toString(): String {
                return "${ClientAlertCmd::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

            open class User {
                @Keep
                var nickname: String = "" // 昵称
                @Keep
                var headIconUrl: String = "" // 头像（缩略图）
                @Keep
                var desc: String = "" // 简介

                override fun toString(): String {
                    return "${User::class.simpleName}: ${Json.stringifyOrNull(this)}"
                }
            }
        }
    }

    /**
     * This is the widest payload: its command mixes integer flags, a Float score and many text
     * fields, all starting at 0 or empty.
     */
    open class SingleUser {
        @Keep
        var clientAlertCmd: ClientAlertCmd? = null

        override fun toString(): String {
            return "${SingleUser::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        open class ClientAlertCmd {
            @Keep
            var alertType = 0
            @Keep
            var newRegUser = 0
            @Keep
            var newUser: Int = 0
            @Keep
            var predictSex = 0
            @Keep
            var pt = 0
            /**
             * The 0F initializer makes score a Float, the only floating-point field in these
             * classes.
             */
            @Keep
            var score = 0F
            @Keep
            var sex = 0 // 性别
            @Keep
            var sourceType = 0 // 来源
            @Keep
            var type = 0
            @Keep
            var uid: Long = 0L
            @Keep
            var version: Long = 0L // 版本号
            /**
             * Times in this command are kept as text, unlike the Long times in the other payloads.
             */
            @Keep
            var createTime: String = "" // 创建时间
            @Keep
            var updateTime: String = "" // 更新时间
            @Keep
            var realname: String = ""
            @Keep
            var nickname: String = "" // 昵称
            @Keep
            var md5Phone: String = "" // 手机号MD5
            @Keep
            var pyInitial: String = "" // 拼音首字母
            @Keep
            var pyQuanPin: String = "" // 拼音
            @Keep
            var headIconUrl: String = "" // 头像（缩略图）
            @Keep
            var headImgUrl: String = "" // 头像（原始图）
            @Keep
            var staticHeadIconUrl: String = "" // 静态头像（缩略图）
            @Keep
            var staticHeadImgUrl: String = "" // 静态头像（原始图）
            @Keep
            var signature: String = "" // 个性签名
            @Keep
            var versionCode: String = ""
            @Keep
            var platform: String = "" // 平台
            @Keep
            var syncKey: String = ""
            @Keep
            var activeTime: String = "" // 激活时间
            @Keep
            var initedTime: String = ""
            @Keep
            var expireTime: String = "" // 失效时间
            @Keep
            var bizAction: String = ""
            @Keep
            var title: String = ""
            @Keep
            var text: String = ""
            @Keep
            var button: String = ""

            override fun toString(): String {
                return "${ClientAlertCmd::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    open class SuperHighNode {
        @Keep
        var clientAlertCmd: ClientAlertCmd? = null

        override fun toString(): String {
            return "${SuperHighNode::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        /**
         * This command holds the identity fields inline, including md5Phone and rid, all
         * defaulting to 0 or empty.
         */
        open class ClientAlertCmd {
            @Keep
            var alertType = 0
            @Keep
            var expireTime: Long = 0L // 失效时间
            @Keep
            var sourceType: Int = 0
            @Keep
            var uid: Long = 0L
            @Keep
            var md5Phone: String = "" // 手机号MD5
            @Keep
            var realname: String = "" // 真名
            @Keep
            var nickname: String = "" // 昵称
            @Keep
            var headIconUrl: String = "" // 头像
            @Keep
            var bizAction: String = ""
            @Keep
            var rid: String = ""
            @Keep
            var title: String = ""
            @Keep
            var text: String = ""
            @Keep
            var button: String = ""

            override fun toString(): String {
                return "${ClientAlertCmd::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
