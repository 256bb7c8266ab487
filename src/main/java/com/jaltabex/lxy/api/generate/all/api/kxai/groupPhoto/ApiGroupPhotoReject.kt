/*
 * Describes the POST call that rejects a group photo invitation, identified by its invite ID.
 * Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 拒绝合图申请
 */

class ApiGroupPhotoReject {

    companion object {
        val PATH = "/agent/groupPhoto/reject"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {

        /**
         * 邀请ID
         */
        @Keep
        var inviteId: String = ""

    }

    class Response {
    }
}
