/*
 * Holds one answer to submit: the question id taken from MbtiQa and the chosen letter, A or B as
 * the field note gives it, collected into ApiAiMbtiAnswer.Request.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.mbti

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * mbtiAnswer
 *
 */
open class MbtiAnswer {
    /**
     * 问题id
     */
    @Keep
    var questionId: String = ""
    /**
     * 答案 A或B
     */
    @Keep
    var answer: String = ""

    override fun toString(): String {
        return MbtiAnswer::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
