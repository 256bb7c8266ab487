/*
 * Describes the POST call that sends a mood's moodId and an int status, and whose Response has no
 * fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.mood

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiUserMoodUpdateStatus {
    companion object {
        val PATH = "/webuic/mood/updateStatus.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep var moodId = 0L
        @Keep var status = 0
    }

    class Response {
    }
}
