/*
 * Describes one question returned by ApiAiMbtiQa: its MbtiOption list, a type code of 1 for text
 * or 2 for an image, and the user's answer if one was already given.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.mbti

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * qa
 *
 */
open class MbtiQa {
    /**
     * 问题 id
     */
    @Keep
    var questionId: String = ""
    /**
     * 问题内容
     */
    @Keep
    var question: String = ""
    /**
     * 选项
     */
    @Keep
    var options: List<MbtiOption>? = null
    /**
     * 问题类型 1-文字;2-图片
     */
    @Keep
    var type: Int = 0
    /**
     * 用户答案
     */
    @Keep
    var answer: String = ""

    override fun toString(): String {
        return MbtiQa::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
