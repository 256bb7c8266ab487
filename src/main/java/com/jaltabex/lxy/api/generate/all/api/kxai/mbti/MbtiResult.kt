/*
 * Holds the result card used by both ApiAiMbtiAnswer and ApiAiMbtiQa: reply text, icon, title,
 * description and a jump URL. Every field starts as an empty string.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.mbti

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * mbtiResult
 *
 */
open class MbtiResult {
    /**
     * 文案
     */
    @Keep
    var replyText: String = ""
    /**
     * 图标
     */
    @Keep
    var iconUrl: String = ""
    /**
     * 标题
     */
    @Keep
    var title: String = ""
    /**
     * 描述
     */
    @Keep
    var desc: String = ""
    /**
     * 跳转
     */
    @Keep
    var actionUrl: String = ""

    override fun toString(): String {
        return MbtiResult::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
