/*
 * Describes the POST call to /aiAgent/mbti/answer, which submits every collected MbtiAnswer in one
 * Request and reads back an MbtiResult inside the optional Data.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.mbti

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 提交最终答案,查看结果
 *
 */
class ApiAiMbtiAnswer {
    companion object {
        /**
         * 路由
         */
        val PATH = "/aiAgent/mbti/answer"
        /**
         * 方法
         */
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * answers starts as null; fill it with one MbtiAnswer per question before sending.
     */
    class Request {
        /**
         * 提交所有的答案
         */
        @Keep
        var answers: List<MbtiAnswer>? = null
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * mbti结果
             */
            @Keep
            var result: MbtiResult? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
