/*
 * Pairs the PATH below with POST; the request sets an integer commentStatus for the story with the
 * given Long id, both defaulting to 0, and the response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStoryCommentSwitch {
    companion object {
        val PATH = "/bff/comment/switch"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var commentStatus: Int = 0

        @Keep
        var storyId: Long = 0
    }

    class Response {
    }
}
