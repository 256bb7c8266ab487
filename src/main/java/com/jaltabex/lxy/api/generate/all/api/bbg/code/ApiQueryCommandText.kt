/*
 * Describes the POST call that fetches command texts for a set of share channels: Request lists
 * the channel IDs and Response.Data returns the texts.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.code

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 *  查询口令文案
 */
class ApiQueryCommandText {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/bbg/commandText/query"
    }

    /**
     * 查询口令文案请求体
     */
    class Request {
        /**
         *  分享渠道id数组
         */
        @Keep
        var shareChannelIds: List<String>? = null
    }

    /**
     * 查询口令文案返回体
     */
    class Response {
        /**
         * Both data and the commandTexts list inside it start as null, so callers must tell an
         * unset list from an empty one.
         */
        @Keep
        var data: Data? = null

        /**
         * @property commandTexts 文案列表
         */
        open class Data {
            /**
             * 文案列表
             */
            @Keep
            var commandTexts: List<String>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
