/*
 * Wraps an optional alert command that carries a pop-up's type, expiry, the sender's identity, its
 * title and text, and the button's action with its parameter. The wrapper and the command each
 * print themselves as their simple class name plus their JSON form.
 */
package com.jaltabex.lxy.api.generate.im.api.friendsApplyAndReceive

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * @Description 发现页订阅号-申请与未接来电
 */
class FriendsApplyAndReceiveExtension {

    /**
     * Null until assigned; code reading it must check for a missing command before using its
     * fields.
     */
    @Keep
    var clientAlertCmd: ClientAlertCmd? = null

    /**
     * Each field starts at zero or an empty string, so a default alertType of 0 matches none of
     * the types listed below (1, 2, 3, 7).
     */
    class ClientAlertCmd {
        // 弹框类型，1-未接来电，2-未接视频来电，3-好友申请,7-搭讪通知提醒
        @Keep
        var alertType: Int = 0
        // 到期时间
        @Keep
        var expireTime: Long = 0
        // 资源类型
        @Keep
        var sourceType: Int = 0
        // 用户ID
        @Keep
        var uid: Long = 0
        // 安全电话md5
        @Keep
        var md5Phone: String = ""
        // 真实姓名
        @Keep
        var realname: String = ""
        // 昵称
        @Keep
        var nickname: String = ""
        // 头像URL
        @Keep
        var headIconUrl: String = ""

        // 按钮执行动作，car - 未接来电、vcar - 未接视频来电 accept/addfriend - 好友申请
        @Keep
        var bizAction: String = ""
        // 业务参数，如会话ID
        @Keep
        var rid: String = ""
        // 弹框标题
        @Keep
        var title: String = ""
        // 弹框内容
        @Keep
        var text: String = ""
        // 按钮文案
        @Keep
        var button: String = ""

        override fun toString(): String {
            return ClientAlertCmd::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }

    /**
     * If Json.stringifyOrNull returns null, string concatenation prints the word null after the
     * class name.
     */
    override fun toString(): String {
        return FriendsApplyAndReceiveExtension::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
