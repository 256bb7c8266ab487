/*
 * Holds one mood as ApiUserMoodShare returns it: expireTimeStamp, moodId, uid, content and
 * emojiCode, with toString printing it through Json.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.mood

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class UserMood {
    @Keep var expireTimeStamp = 0L
    @Keep var moodId = 0L
    @Keep var uid = ""
    @Keep var content = ""
    @Keep var emojiCode = ""

    override fun toString() = "${UserMood::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
