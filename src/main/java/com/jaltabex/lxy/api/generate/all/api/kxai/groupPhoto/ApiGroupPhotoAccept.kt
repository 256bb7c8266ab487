/*
 * Describes the POST call that accepts a group photo invitation. The caller fills Request with the
 * invite ID and the acceptor's image, and Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 接受合图申请
 */

class ApiGroupPhotoAccept {

    companion object {
        val PATH = "/agent/groupPhoto/accept"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {

        /**
         * 邀请ID
         */
        @Keep
        var inviteId: String = ""
        /**
         * 接收者图片
         */
        @Keep
        var acceptorImage: String = ""
    }

    class Response {
    }
}
