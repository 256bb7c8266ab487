/*
 * Describes the POST call to the parse path for a command code; Request mirrors
 * ApiBindCommandCode's, and Response.Data has the same two fields but is a separate type, so
 * results from the two calls cannot be assigned to each other.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.code

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiParseCommandCode {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/bbg/commandCode/parse"
    }

    /**
     * 口令识别请求体
     */
    class Request {
        /**
         * 口令
         */
        @Keep
        var commandCode: String = ""
    }

    /**
     * 口令识别返回体
     */
    class Response {
        /**
         * 口令识别结果
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var bizCode: String = ""
            @Keep
            var parseResult: String = ""

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
