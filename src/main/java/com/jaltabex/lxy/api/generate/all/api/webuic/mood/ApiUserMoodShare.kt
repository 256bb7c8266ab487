/*
 * Describes the mood share POST call: Request carries moodId, an int post2Feed, content and
 * emojiCode, and Response wraps an optional Data holding one UserMood.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.mood

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiUserMoodShare {
    companion object {
        val PATH = "/webuic/mood/share.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep var moodId = 0L
        @Keep var post2Feed = 0
        @Keep var content = ""
        @Keep var emojiCode = ""
    }

    class Response {
        /**
         * Both data and data.mood start null, so callers must check each level before reading the
         * mood.
         */
        @Keep var data: Data? = null

        open class Data {
            @Keep var mood: UserMood? = null

            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
