/*
 * Models a group notice payload: an outer wrapper with one optional Notice, whose fields default
 * to zero or empty strings so a fresh Notice holds no nulls.
 */
package com.jaltabex.lxy.api.generate.im.api.groupNotice

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class GroupNoticeExtension {

    /**
     * Null until assigned, so callers must check it before reading any notice field.
     */
    @Keep
    var notice: Notice? = null

    override fun toString(): String = "${GroupNoticeExtension::class.simpleName}: ${Json.stringifyOrNull(this)}"

    /**
     * Status and type codes stay raw Int values, and nothing here checks them against the listed
     * codes.
     */
    open class Notice {

        /**
         * 是否强制阅读
         */
        @Keep
        var confirm: Int = 0

        /**
         * 消息类型 1:文字通知;2:文字+图片通知;3:文字+语音通知
         */
        @Keep
        var mediaType: Int = 0

        /**
         * 群公告状态 1:保存(编辑);2:群公告未发布;3:群公告发布
         */
        @Keep
        var notcStatus: Int = 0

        /**
         * 群公告id
         */
        @Keep
        var noticeId: Int = 0

        /**
         * 是否显示顶部消息栏 0:不显示;1:显示
         */
        @Keep
        var topChatWindow: Int = 0

        /**
         * 群id
         */
        @Keep
        var rid: String = ""

        /**
         * 公告内容
         */
        @Keep
        var content: String = ""

        /**
         * 媒体文件链接
         */
        @Keep
        var mediaUrl: String = ""

        /**
         * 显示链接
         */
        @Keep
        var targetUrl: String = ""

        override fun toString(): String = "${Notice::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
