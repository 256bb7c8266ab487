/*
 * Declares one POST endpoint at a fixed path whose request carries only a post ID.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStrollPostDelete {
    companion object {
        val PATH: String = "/stroll/post/delete"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * 帖子 ID
         */
        @Keep
        var postId = 0L
    }

    /**
     * Has no fields, so the reply holds nothing to read.
     */
    class Response
}
