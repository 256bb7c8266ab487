/*
 * Describes the GET /sse/answer call; its request takes the conversationId and questionToken pair
 * that ApiAiAsk's response data holds.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.ds

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * description = "获取会话结果"
 */
class ApiAiAnswer {
	companion object {
		val METHOD = HTTP_METHOD.GET
		val PATH = "/sse/answer"
	}

	class Request {
		@Keep
		var conversationId: String = ""

		@Keep
		var questionToken: String = ""
	}

	class Response {
		@Keep
		var data: Data? = null

		open class Data {
			override fun toString(): String {
				// The prefix comes from Data::class rather than this::class, so subclasses still
				// print "Data: ".
				return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
			}
		}
	}
}
