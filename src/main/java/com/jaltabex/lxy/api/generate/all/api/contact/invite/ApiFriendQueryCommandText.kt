/*
 * Describes a POST endpoint that sends a list of share channel ids plus a source code and returns
 * a list of command texts inside a nullable Data.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.invite

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("unused")
class ApiFriendQueryCommandText {

    companion object {
        val PATH = "/contact/friend/commandText/query.json"
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * 入参: 查询分享口令文案
     */
    class Request {

        /**
         * 用户需要分享的渠道
         */
        @Keep
        var shareChannelIds: List<String>? = null

        /**
         * 中台运营给的业务码
         */
        @Keep
        var sourceCode: String = ""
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
         * Both data and commandTexts can be null, so an absent list must be handled apart from an
         * empty one.
         */
        open class Data {

            /**
             * 口令文案列表
             */
            @Keep
            var commandTexts: List<String>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
