/*
 * Pairs the PATH below with POST; the request takes only a Long storyId, defaulting to 0, and the
 * response class has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStoryDelete {
    companion object {
        val PATH = "/bff/story/delete"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var storyId: Long = 0
    }

    class Response {
    }
}
