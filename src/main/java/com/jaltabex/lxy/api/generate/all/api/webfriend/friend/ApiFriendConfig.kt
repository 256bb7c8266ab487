/*
 * POST to /friend/config.json that sets sessionConfig for the friend fuid. The Response declares
 * no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webfriend.friend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiFriendConfig {

    /**
     * Both fields default to 0 until set.
     */
    class Request {

        /**
         * 好友用户id
         */
        @Keep
        var fuid: Long = 0L

        @Keep
        var sessionConfig: Int = 0
    }

    class Response

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/friend/config.json"
    }
}
