/*
 * Carries a room command for the lkrtc variant: an optional LkVoiceCmd whose sender, receiver and
 * room id are Strings rather than Longs, which has no room token, and whose member entries are
 * LkMemberList objects.
 */
package com.jaltabex.lxy.api.generate.im.api.lkrtc

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class LkRtcRoomMessageExtension {

    /**
     * Null until assigned.
     */
    @Keep
    var voiceCmd: LkVoiceCmd? = null

    override fun toString(): String = "${LkRtcRoomMessageExtension::class.simpleName}: ${Json.stringifyOrNull(this)}"

    /**
     * Only fromUser and memberList may be null, while the String ids default to empty and the
     * codes to 0.
     */
    open class LkVoiceCmd {

        /**
         * 发送方成员信息
         */
        @Keep
        var fromUser: LkMemberList? = null

        /**
         * 媒体状态
         */
        @Keep
        var mediaStatus: Int = 0

        /**
         * 成员
         */
        @Keep
        var memberList: List<LkMemberList>? = null

        /**
         * 音视频呼叫类型：1.单聊 2.群聊
         */
        @Keep
        var voipType: Int = 0

        /**
         * 聊天消息发送方
         */
        @Keep
        var from: String = ""

        /**
         * 聊天消息接收方
         */
        @Keep
        var to: String = ""

        /**
         * 音视频群聊房间号
         */
        @Keep
        var rtcRoomId: String = ""

        override fun toString(): String = "${LkVoiceCmd::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
