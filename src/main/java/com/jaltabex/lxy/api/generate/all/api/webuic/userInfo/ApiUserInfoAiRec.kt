/*
 * Declares a POST endpoint that, per its comment, generates a nickname from AI tags. There are no
 * request fields, and the Response's Data holds just that nickname.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.userInfo

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// ai标签生成昵称
class ApiUserInfoAiRec {
    companion object {
        val PATH = "/webuic/info/ai/generate.json"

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
             * Empty string by default, so an unset nickname is never null.
             */
            @Keep
            var nickname: String = ""

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
