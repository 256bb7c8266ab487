/*
 * Holds the optional MBTI block of the v3 want2know reply: an icon URL, an Int answerState
 * starting at 0, and a nickname.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.d2

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MbtiInfo {
    @Keep
    var iconUrl: String = ""

    @Keep
    var answerState: Int = 0

    @Keep
    var nickName: String = ""
    
    override fun toString(): String {
        return MbtiInfo::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
