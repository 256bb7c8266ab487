/*
 * Models the body sent to /ai/newUser/commitAnswer, which holds a question id and its answer, and
 * the reply, which holds the next question, its id and its answer options. Callers pair Request
 * with the companion's PATH and POST method, then read Response.data, which stays null until
 * something sets it.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.newUserQa

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiNewUserCommitAnswer {

    companion object {
        val PATH: String = "/ai/newUser/commitAnswer"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {

        /**
         * 问题id
         */
        @Keep
        var questionId: String = ""

        /**
         * 回答答案
         */
        @Keep
        var answer: String = ""
    }

    class Response {
        @Keep
        var `data`: Data? = null

        open class Data {

            /**
             * 答案选项
             */
            @Keep
            var nextOptions: List<String>? = null

            /**
             * 问题id
             */
            @Keep
            var nextQuestionId: String = ""

            /**
             * 问题
             */
            @Keep
            var nextQuestion: String = ""

            /**
             * The label comes from the Data class literal, so an instance of a subclass still
             * prints as Data.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
