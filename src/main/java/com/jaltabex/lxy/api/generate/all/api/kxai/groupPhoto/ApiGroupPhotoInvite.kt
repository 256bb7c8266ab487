/*
 * Describes the POST call that starts a group photo invitation. Request names the inviter's image,
 * the acceptor's uid and an agent ID, and Response.data returns the new invite ID.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 发起合图申请
 */

class ApiGroupPhotoInvite {

    companion object {
        val PATH = "/agent/groupPhoto/invite"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {

        /**
         * 邀请方图片
         */
        @Keep
        var inviterImage: String = ""
        /**
         * 接受方Uid
         */
        @Keep
        var acceptorUid: String = ""
        /**
         * 示例图片ID
         */
        @Keep
        var agentId: String = ""
    }

    class Response {
        /**
         * Holds the invite ID that the accept, reject and query requests in this package expect in
         * their own inviteId field.
         */
        @Keep
        var data :Data? = null

        open class Data {

            /**
             * 邀请ID
             */
            @Keep
            var inviteId: String = ""

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

        }
    }
}
