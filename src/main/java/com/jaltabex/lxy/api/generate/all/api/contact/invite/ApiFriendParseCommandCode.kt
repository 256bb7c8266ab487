/*
 * Describes a POST endpoint that sends a commandCode and gets back the uid, icon, channel and
 * nickname it resolves to, wrapped in a nullable Data. The returned fields match those of
 * ApiFriendInviterQuery.Response.Data, with the uid held in parseUid instead of inviterUid and no
 * commandCode.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.invite

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("unused")
class ApiFriendParseCommandCode {

    companion object {
        val PATH = "/contact/friend/commandCode/parse.json"
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * 入参: 解析口令
     */
    class Request {

        /**
         * 口令
         */
        @Keep
        var commandCode: String = ""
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
         * data stays null until a reply sets it, and every string field in this class starts as an
         * empty string.
         */
        open class Data {

            /**
             * uid
             */
            @Keep
            var parseUid: String = ""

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

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
