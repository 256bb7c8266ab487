/*
 * Describes the POST call that fetches picture details for given share channels: Request lists
 * channel IDs, and Response.Data holds a nullable list of PictureDetails, each with an invite
 * code, short link and picture URL.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.code

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 *  查询图片详细信息
 */
class ApiQueryPicDetail {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/bbg/picDetail/query"
    }

    /**
     * 查询图片详细信息请求体
     */
    class Request {
        /**
         *  分享渠道id数组
         */
        @Keep
        var shareChannelIds: List<String>? = null
    }

    /**
     * 查询图片详细信息返回体
     */
    class Response {
        /**
         * Reaching an entry takes two null checks: first data, then pictureDetails.
         */
        @Keep
        var data: Data? = null

        /**
         * @property pictureDetails 图片详细列表
         */
        open class Data {
            /**
             * 图片详细列表
             */
            @Keep
            var pictureDetails: List<PictureDetails>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

            /**
             * Nested in Data and open; each of its three strings defaults to "", and its toString
             * uses the same "Name: json" form as Data.
             */
            open class PictureDetails {
                @Keep
                var inviteCode: String = ""
                @Keep
                var shortLink: String = ""
                @Keep
                var bbgPicUrl: String = ""

                override fun toString(): String {
                    return "${PictureDetails::class.simpleName}: ${Json.stringifyOrNull(this)}"
                }
            }
        }
    }
}
