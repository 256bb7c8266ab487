/*
 * Carries an audio/video room command as an optional VoiceCmd, which names sender and receiver by
 * Long ids, reuses MemberList for the sender and the member roster, and keeps room id and token as
 * Long values.
 */
package com.jaltabex.lxy.api.generate.im.api.kxrtc

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class RtcRoomMessageExtension {

    /**
     * Null until assigned, so read it only after a null check.
     */
    @Keep
    var voiceCmd: VoiceCmd? = null

    override fun toString(): String = "${RtcRoomMessageExtension::class.simpleName}: ${Json.stringifyOrNull(this)}"

    /**
     * Only fromUser and memberList may be null, while the numeric fields default to 0.
     */
    open class VoiceCmd {

        /**
         * 聊天消息发送方
         */
        @Keep
        var from: Long = 0L

        /**
         * 发送方成员信息
         */
        @Keep
        var fromUser: MemberList? = null

        /**
         * 媒体状态
         */
        @Keep
        var mediaStatus: Int = 0

        /**
         * 成员
         */
        @Keep
        var memberList: List<MemberList>? = null

        /**
         * 音视频群聊房间号
         */
        @Keep
        var rtcRoomId: Long = 0L

        /**
         * 音视频群聊房间令牌
         */
        @Keep
        var rtcRoomToken: Long = 0L

        /**
         * 聊天消息接收方
         */
        @Keep
        var to: Long = 0L

        /**
         * 音视频呼叫类型
         */
        @Keep
        var voipType: Int = 0

        override fun toString(): String = "${VoiceCmd::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
