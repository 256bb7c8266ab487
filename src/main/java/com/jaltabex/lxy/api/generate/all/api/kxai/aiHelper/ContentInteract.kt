/*
 * Holds one interaction record: when it happened, its type code, the acting user's uid, nickname
 * and avatar, and the content it targets, with that content's cover and comment text.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 交互
 */
open class ContentInteract {
    /**
     * 交互时间
     */
    @field:Keep
    var timeStamp: Long = 0

    /**
     * 类型
     */
    @field:Keep
    var type: Int = 0

    /**
     * String fields here default to empty rather than null, so unset values read as empty strings.
     */
    @field:Keep
    var uid: String = ""

    @field:Keep
    var nickname: String = ""

    @field:Keep
    var headIconUrl: String = ""

    @field:Keep
    var contentId: String = ""

    /**
     * 多媒体内容封面
     */
    @field:Keep
    var contentThumbUrl: String = ""

    /**
     * 评论内容
     */
    @field:Keep
    var commentText: String = ""

    override fun toString(): String =
        "${ContentInteract::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
