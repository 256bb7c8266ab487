/*
 * Models a verification message's extension payload as a tree: top-level scalar fields, an
 * optional notice bar that may carry an Ext, and an optional user profile that may carry a
 * CarShowResult. All nested objects default to null, while strings default to empty and numbers to
 * zero. So an unset scalar can't be told from a real zero or empty value. Each class's toString
 * puts its own simple name before its Json output, so nested objects print under their own names.
 */
package com.jaltabex.lxy.api.generate.im.api.verify

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.im.api.common.user.UserInfo
import com.jaltabex.tk.kernel.jvm.Json

open class VerifyExtension {
    @Keep
    var applyExpireSec: Int = 0

    @Keep
    var applyTime: Long = 0

    @Keep
    var noticeBar: VerifyNoticeBar? = null

    @Keep
    var sourceType: Int = 0

    @Keep
    var subType: Int = 0

    @Keep
    var type: Int = 0

    @Keep
    var uid: Long = 0

    @Keep
    var userInfo: VerifyUserInfo? = null

    @Keep
    var info: String = ""

    @Keep
    var rid: String = ""

    override fun toString(): String {
        return VerifyExtension::class.simpleName + ": " + Json.stringifyOrNull(this)
    }

    open class VerifyNoticeBar {
        @Keep
        var ext: Ext? = null

        @Keep
        var openType: Int = 0       //跳转方式：1=inside 内部跳转、2=outside外部跳转

        @Keep
        var type: Int = 0           //cpm类型，0为默认

        @Keep
        var mid: String = ""        //上报统计id

        @Keep
        var from: String = ""       //消息来源

        @Keep
        var title: String = ""      //消息标题

        @Keep
        var digest: String = ""     //消息内容

        @Keep
        var icon: String = ""       //消息icon

        @Keep
        var url: String = ""        //消息跳转的url

        override fun toString(): String {
            return VerifyNoticeBar::class.simpleName + ": " + Json.stringifyOrNull(this)
        }

        open class Ext {
            @Keep
            var fromUid: String = ""        //搭讪验证消息扩展，发起方id

            /**
             * Kept as a String, unlike the outer Int sourceType, so comparisons need text codes
             * such as "1".
             */
            @Keep
            var sourceType: String = ""        //用户来源，1=搜索，3=匹配，7=附件名片

            override fun toString(): String {
                return Ext::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }

    }

    /**
     * As a subclass of UserInfo, an instance can be used wherever a UserInfo is expected.
     */
    open class VerifyUserInfo: UserInfo() {
        @Keep
        var carData: CarShowResult? = null  //车型展示

        @Keep
        var realName: String = ""

        @Keep
        var sign: String = ""               //个性签名

        override fun toString(): String {
            return VerifyUserInfo::class.simpleName + ": " + Json.stringifyOrNull(this)
        }

        open class CarShowResult {
            @Keep
            var show: Boolean = false       //是否展示

            @Keep
            var useEndTime: Long = 0       //展示结束时间戳ms级别

            @Keep
            var imageUrl: String = ""       //爱车展示图片url

            @Keep
            var image2Url: String = ""      //爱车展示图片url

            override fun toString(): String {
                return CarShowResult::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

}
