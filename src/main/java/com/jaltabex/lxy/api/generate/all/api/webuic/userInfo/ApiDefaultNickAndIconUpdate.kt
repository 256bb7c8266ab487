/*
 * Declares a POST endpoint that its comment calls defaulting user info. It has a path and method
 * constant, a Request with no fields, and a Response that wraps one Data carrying image URL, icon
 * URL and nickname.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.userInfo

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// 默认化用户信息
class ApiDefaultNickAndIconUpdate {
    companion object {
        val PATH = "/webuic/user/icon/nick/default"

        val METHOD = HTTP_METHOD.POST
    }

    /**
     * 请求入参 JavaBean
     */
    class Request {
    }

    /**
     * 返回值 JavaBean
     */
    class Response {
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
             * Yields text like "Data: {...}". A null JSON result is concatenated as "null".
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
