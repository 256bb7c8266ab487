/*
 * Describes one choice under an MbtiQa question, with separate text to show on the option and text
 * to send when it is picked.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.mbti

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 选项
 *
 */
open class MbtiOption {
    /**
     * 选项id
     */
    @Keep
    var optionId: String = ""
    /**
     * 选项文字
     */
    @Keep
    var selectText: String = ""
    /**
     * 发送文字
     */
    @Keep
    var sendText: String = ""

    override fun toString(): String {
        return MbtiOption::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
