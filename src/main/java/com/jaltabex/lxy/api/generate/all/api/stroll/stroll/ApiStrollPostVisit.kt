/*
 * Describes the /stroll/post/visit POST call: its request holds a post id and a source string, and
 * its response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStrollPostVisit {
    companion object {
        val PATH = "/stroll/post/visit"

        val METHOD = HTTP_METHOD.POST
    }


    class Request {
        @Keep
        var postId: Long = 0

        @Keep
        var source: String = ""


    }

    class Response
}
