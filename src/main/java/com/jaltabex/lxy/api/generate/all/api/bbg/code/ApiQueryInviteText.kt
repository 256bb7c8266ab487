/*
 * Describes the POST call that fetches invite texts for given share channels, with the same shape
 * as ApiQueryCommandText but with the list named inviteTexts.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.code

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 *  查询邀请文案
 */
class ApiQueryInviteText {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/bbg/inviteText/query"
    }

    /**
     * 查询邀请文案请求体
     */
    class Request {
        /**
         *  分享渠道id数组
         */
        @Keep
        var shareChannelIds: List<String>? = null
    }

    /**
     * 查询邀请文案返回体
     */
    class Response {
        /**
         * data and its inviteTexts list both default to null, so a null check is needed at each
         * level before reading a text.
         */
        @Keep
        var data: Data? = null

        /**
         * @property inviteTexts 文案列表
         */
        open class Data {
            /**
             * 文案列表
             */
            @Keep
            var inviteTexts: List<String>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
