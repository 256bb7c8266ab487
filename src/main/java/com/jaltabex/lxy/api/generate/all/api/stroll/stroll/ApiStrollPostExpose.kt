/*
 * Declares a POST endpoint that sends a batch of StrollPostExpose entries and expects an empty
 * response.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStrollPostExpose {
    companion object {
        val PATH: String = "/stroll/post/expose"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * exposeList starts null until a list is assigned.
     */
    class Request {
        /**
         * 曝光列表
         */
        @Keep
        var exposeList: List<StrollPostExpose>? = null
    }

    class Response
}
