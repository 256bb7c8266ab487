/*
 * POST to /friend/delete.json that removes the friend fuid. The Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webfriend.friend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiFriendDelete {

    /**
     * fuid defaults to 0L, so assign it before sending.
     */
    class Request {

        /**
         * 要删除的好友用户id
         */
        @Keep
        var fuid: Long = 0L
    }

    class Response

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/friend/delete.json"
    }
}
