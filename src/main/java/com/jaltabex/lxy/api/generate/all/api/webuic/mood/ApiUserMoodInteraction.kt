/*
 * Describes the mood interaction POST call: PATH and METHOD name the endpoint, Request carries
 * moodId, moodUid and emoji, and Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.mood

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiUserMoodInteraction {
    companion object {
        val PATH = "/webuic/mood/interaction.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep var moodId = 0L
        @Keep var moodUid = ""
        @Keep var emoji = ""
    }

    class Response {
    }
}
