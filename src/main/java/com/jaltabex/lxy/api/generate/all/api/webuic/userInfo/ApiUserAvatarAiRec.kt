/*
 * Declares a POST endpoint that, per its comment, returns an avatar from AI tags. The Request
 * sends sex as an Int rather than a String, and the Response nests one UserAvatar inside Data.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.userInfo

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// ai标签获取头像
class ApiUserAvatarAiRec {
    companion object {
        val PATH = "/webuic/avatar/ai/generate.json"

        val METHOD = HTTP_METHOD.POST
    }

    /**
     * 请求入参 JavaBean
     */
    class Request {
        /**
         * 性别
         */
        @Keep
        var sex: Int = 0
    }

    /**
     * 返回值 JavaBean
     */
    class Response {
        /**
         * Both data and its avatar start null, so a reader needs two null checks.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var avatar: UserAvatar? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
