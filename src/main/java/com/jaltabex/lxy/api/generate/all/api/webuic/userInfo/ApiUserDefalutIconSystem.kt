/*
 * Declares a POST endpoint that sets a system avatar chosen by id. The Request sends
 * defaultAvatarId as a String, the same type as UserAvatar.id, and the Response's Data returns
 * image URL, icon URL and nickname, the same shape as in ApiDefaultNickAndIconUpdate.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.userInfo

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// 默认化用户信息
class ApiUserDefalutIconSystem {
    companion object {
        val PATH = "/webuic/user/icon/system"

        val METHOD = HTTP_METHOD.POST
    }

    /**
     * 请求入参 JavaBean
     */
    class Request {
        /**
         * 头像ID
         */
        @Keep
        var defaultAvatarId: String = ""
    }

    /**
     * 返回值 JavaBean
     */
    class Response {
        /**
         * Null until assigned, so check it before reading Data.
         */
        @Keep
        var data: Data? = null

        open class Data {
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

            /**
             * Renders "Data: " followed by the JSON text, or "null" if none is produced.
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
