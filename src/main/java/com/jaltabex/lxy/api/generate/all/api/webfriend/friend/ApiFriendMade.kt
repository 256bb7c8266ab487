/*
 * POST to /friend/made.json that adds a friend through an invitation code. The Response declares
 * no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webfriend.friend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiFriendMade {

    /**
     * Unlike the other requests, fuid here is a String, so convert a Long id first; for example,
     * 123L.toString() gives "123".
     */
    class Request {

        /**
         * 添加好友来源
         */
        @Keep
        var sourceType: Int = 0

        /**
         * 具体来源
         */
        @Keep
        var subType: Int = 0

        /**
         * 主动申请方uid
         */
        @Keep
        var fuid: String = ""

        /**
         * 添加好友邀请码
         */
        @Keep
        var code: String = ""

        /**
         * 设备的唯一id
         */
        @Keep
        var androidId: String = ""
    }

    class Response

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/friend/made.json"
    }
}
