/*
 * Maps each signalling step of a voice or video call, from room creation through invite, answer,
 * hang-up and timeouts, to a fixed Int value.
 */
package com.jaltabex.lxy.im

/**
 * Values run from 1 to 14 in declaration order with no gaps, so value equals ordinal + 1.
 */
enum class VOIP_MESSAGE_SUBTYPE(val value: Int) {

    /**
     * 创建
     */
    VOIP_CREATE_ROOM(1),

    /**
     * 呼叫(带创建)
     */
    VOIP_INVITE(2),

    /**
     * 接听(带加入)
     */
    VOIP_ACCEPT(3),

    /**
     * 挂断(带离开,关闭)
     */
    VOIP_HANGUP(4),

    /**
     * 切换音视频
     */
    VOIP_SWITCH_AUDIO(5),

    /**
     * 忙线
     */
    VOIP_BUSY(6),

    /**
     * 新用户加入
     */
    VOIP_JOIN_ROOM(7),

    /**
     * 成员离开
     */
    VOIP_LEAVE_ROOM(8),

    /**
     * 超时，房间关闭
     */
    VOIP_CLOSE_ROOM(9),

    /**
     * 接听超时
     */
    VOIP_CALL_TIMEOUT(10),

    /**
     * 通话成员变化通知
     */
    VOIP_GROUP_MEMBER_CHANGE(11),

    /**
     * 主动方取消
     */
    VOIP_CALLER_CANCEL(12),

    /**
     * 群在线人员均离开，关闭房间
     */
    VOIP_GROUP_ONLINE_LAST_LEAVE(13),

    /**
     * 主动方拒绝呼叫
     */
    VOIP_REFUSE(14),
}
