/*
 * Models the greeting-reply extension payload as mutable fields with default values. It nests a
 * user record that extends UserInfo, and that record can hold an optional car record. Each level
 * overrides toString to put its own class name before its serialized JSON.
 */
package com.jaltabex.lxy.api.generate.im.api.replyGreet

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.im.api.common.user.UserInfo
import com.jaltabex.tk.kernel.jvm.Json

// 回复打招呼扩展参数
open class ReplyGreetExtension {

    @Keep
    var sourceType: Int = 0

    @Keep
    var uid: Long = 0

    /**
     * Stays null when no user record is assigned; otherwise it carries the UserInfo fields plus
     * the extra ones declared below.
     */
    @Keep
    var userInfo: ReplyUserInfo? = null

    @Keep
    var info: String = ""

    @Keep
    var rid: String = ""

    /**
     * The prefix names the declaring class, so a subclass that does not override this still prints
     * ReplyGreetExtension.
     */
    override fun toString(): String {
        return "${ReplyGreetExtension::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    /**
     * Overrides UserInfo's toString so the label and JSON come from this subclass.
     */
    open class ReplyUserInfo : UserInfo() {

        @Keep
        var carData: CarData? = null

        @Keep
        var kidsModeCfg: Int = 0

        @Keep
        var riskLevel: Int = 0

        @Keep
        var ext: String = ""

        @Keep
        var realName: String = ""

        @Keep
        var sign: String = ""

        override fun toString(): String {
            return "${ReplyUserInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        open class CarData {
            @Keep
            var show: Boolean = false

            @Keep
            var useEndTime: Long = 0

            @Keep
            var imageUrl: String = ""

            @Keep
            var image2Url: String = ""

            override fun toString(): String {
                return "${CarData::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
