/*
 * Describes a POST endpoint that sends a Long postId and a String authorId, while its Response
 * class declares no fields, so no reply values are mapped.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/*
 * @StrollPostCollect
 */

class ApiStrollPostCollect {

    companion object {
        val PATH: String = "/stroll/post/collect"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * @title @短视频圈id
         * @desc @短视频圈id
         */
        @Keep
        var postId: Long = 0

        /**
         * @title @短视频圈作者id
         * @desc @短视频圈作者id
         */
        @Keep
        var authorId: String = ""
    }

    class Response


}
