/*
 * Enumerates chat item view types with int codes and exposes them as IResult.
 */
package com.jaltabex.lxy.im

import com.jaltabex.tk.kernel.jvm.IResult

enum class ITEM_TYPE(val value: Int) : IResult {
    EMPTY(-32), UNKNOWN(-16), UNKNOWN_OUR(-17), UNKNOWN_THEIR(-18),

    /**
     * 文本消息
     */
    TEXT(4096), TEXT_OUR(4097), TEXT_THEIR(4098), TEXT_TIPS(4099),

    /**
     * 语音消息
     */
    AUDIO_OUR(4113), AUDIO_THEIR(4114),

    /**
     * 视频消息
     */
    VIDEO_OUR(4129), VIDEO_THEIR(4130),

    /**
     * 贴纸消息
     */
    FAVOUR_EXPRESS_OUR(4145), FAVOUR_EXPRESS_THEIR(4146),

    /**
     * 图片消息
     */
    IMAGE_OUR(4161), IMAGE_THEIR(4162);

    /**
     * Success depends only on the sign of value: EMPTY and the UNKNOWN variants are negative and
     * count as failed, while every message type is positive and counts as ok.
     */
    override val isOk: Boolean
        get() = value >= 0

    override val isFailed: Boolean
        get() = value < 0
}
