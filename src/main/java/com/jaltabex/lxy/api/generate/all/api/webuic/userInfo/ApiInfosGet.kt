/*
 * Declares a POST endpoint that fetches several users at once. The Request sends the target uids
 * as one String, and the Response holds a list of Data, each pairing a numeric uid with image URL,
 * icon URL and nickname.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.userInfo

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// 批量获取用户信息
class ApiInfosGet {
    companion object {
        val PATH = "/webuic/user/ac/infos"

        val METHOD = HTTP_METHOD.POST
    }

    /**
     * 请求入参 JavaBean
     */
    class Request {
        /**
         * 目标用户的uid集合
         */
        @Keep
        var targetUids: String = ""
    }

    /**
     * 返回值 JavaBean
     */
    class Response {
        /**
         * The fully qualified type names this class's own nested Data. The list is null until
         * assigned.
         */
        @Keep
        var data: List<com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.ApiInfosGet.Response.Data>? = null

        /**
         * Unset fields read as 0 or an empty string rather than null.
         */
        open class Data {
            /**
             * 用户ID
             */
            @Keep
            var uid: Long = 0

            /**
             * 用户头像Url
             */
            @Keep
            var headImgUrl: String = ""

            /**
             * 用户头像图标Url
             */
            @Keep
            var headIconUrl: String = ""

            /**
             * 用户昵称
             */
            @Keep
            var nickname: String = ""

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
