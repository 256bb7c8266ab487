/*
 * Declares the POST /aiAgent/info call, which sends one agentId and returns one agent's profile in
 * a nullable data block. Scalar fields start at false, 0 or an empty string, while the lists and
 * the prompt object start as null.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiAgentInfo {
    class Request {
        @Keep
        public var agentId: String = ""

    }

    class Response {
        @Keep
        public var data: Data? = null

        open class Data {
            /**
             * Defaults to false, so an unset value reads the same as not following.
             */
            @Keep
            public var followStatus: Boolean = false

            @Keep
            public var modelList: List<String>? = null

            @Keep
            public var photoWallList: List<AiAgentWallPhoto>? = null

            @Keep
            public var promptInfo: AiAgentPromptInfo? = null

            @Keep
            public var recommendList: List<AiAgentBaseInfo>? = null

            @Keep
            public var state: Int = 0

            @Keep
            public var tagList: List<String>? = null

            /**
             * Long rather than Int, so counts above 2147483647 still fit.
             */
            @Keep
            public var userCount: Long = 0L

            @Keep
            public var id: String = ""

            @Keep
            public var name: String = ""

            @Keep
            public var intro: String = ""

            @Keep
            public var iconUrl: String = ""

            @Keep
            public var guideUrl: String = ""

            @Keep
            public var createUid: String = ""

            @Keep
            public var createNickname: String = ""

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }


    }

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/aiAgent/info"
    }
}
