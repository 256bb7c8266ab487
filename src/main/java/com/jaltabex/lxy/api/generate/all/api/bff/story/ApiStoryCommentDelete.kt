/*
 * Pairs the PATH below with POST; the request inherits every member of StoryComment and adds none,
 * and the response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStoryCommentDelete {
    companion object {
        val PATH = "/bff/comment/delete"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request : StoryComment() {
    }

    class Response {
    }
}
