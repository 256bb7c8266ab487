/*
 * Describes a POST endpoint that sends no parameters and returns the inviter's uid, icon, channel,
 * nickname and command code inside a nullable Data. Its Data matches
 * ApiFriendParseCommandCode.Response.Data except for the uid field name and the extra commandCode.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.invite

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("unused")
class ApiFriendInviterQuery {

    companion object {
        val PATH = "/contact/friend/inviter/query.json"
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * 入参: 查询邀请人信息
     */
    class Request {
    }

    /**
     * 出参
     */
    class Response {

        /**
         * Data
         */
        @Keep
        var data: Data? = null

        /**
         * Each string field here starts as an empty string, not null.
         */
        open class Data {

            /**
             * 邀请人uid
             */
            @Keep
            var inviterUid: String = ""

            /**
             * 邀请人头像
             */
            @Keep
            var icon: String = ""

            /**
             * 分享渠道
             */
            @Keep
            var channelId: String = ""

            /**
             * 邀请人昵称
             */
            @Keep
            var nickname: String = ""

            /**
             * 口令
             */
            @Keep
            var commandCode: String = ""

            override fun toString(): String {
                // The simpleName of this nested class is just Data, so the text starts with "Data:
                // " and carries no outer class name.
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
