/*
 * Describes the POST call to /aiAgent/mbti/qa, which takes an empty Request and returns the next
 * questions. The state field in Data tells the caller whether to keep answering or to submit
 * through ApiAiMbtiAnswer.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.mbti

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 获取问题
 *
 */
class ApiAiMbtiQa {
    companion object {
        /**
         * 路由
         */
        val PATH = "/aiAgent/mbti/qa"
        /**
         * 方法
         */
        val METHOD = HTTP_METHOD.POST
    }

    class Request

    class Response {
        @Keep
        var data: Data? = null

        /**
         * state starts at 0, the no-questions code, so a reply that omits state reads as having
         * nothing to answer; qa and result stay null when absent.
         */
        open class Data {
            /**
             * 前置文案
             */
            @Keep
            var prologue: String = ""
            /**
             * 结果
             */
            @Keep
            var result: MbtiResult? = null
            /**
             * 答题状态 0-无题目;1-继续答题;2-可提交答案
             */
            @Keep
            var state: Int = 0
            /**
             * 题目
             */
            @Keep
            var qa: List<MbtiQa>? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
