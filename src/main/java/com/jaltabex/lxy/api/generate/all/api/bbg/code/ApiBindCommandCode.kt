/*
 * Describes the POST call that binds a command code; a caller sends Request to PATH with METHOD
 * and reads Response.data, which stays null until filled, so check it first.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.code

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("SpellCheckingInspection")
class ApiBindCommandCode {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/bbg/commandCode/bind"
    }

    /**
     * 口令绑定请求体
     */
    class Request {
        /**
         * 口令
         */
        @Keep
        var commandCode: String = ""
    }

    /**
     * 口令绑定返回体
     */
    class Response {
        /**
         * 口令邀请结果
         */
        @Keep
        var data: Data? = null

        /**
         * @property bizCode 口令邀请结果
         * @property parseResult 口令解析结果
         */
        open class Data {
            /**
             * 口令邀请结果
             */
            @Keep
            var bizCode: String = ""
            /**
             * 口令解析结果
             */
            @Keep
            var parseResult: String = ""

            override fun toString(): String {
                // The prefix comes from Data::class, not this::class, so a subclass of this open
                // class still prints as "Data: ...".
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
