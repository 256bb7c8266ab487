/*
 * Declares a POST endpoint listing default avatars. There are no request fields, and the
 * Response's Data holds avatar groups.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.userInfo

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// 默认头像
class ApiUserAvatarDefault {
    companion object {
        val PATH = "/webuic/avatar/default.json"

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
             * Nullable at both levels: groups itself and each group's avatars list start null.
             */
            @Keep
            var groups: List<
                    UserAvatarGroup
                    >? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
