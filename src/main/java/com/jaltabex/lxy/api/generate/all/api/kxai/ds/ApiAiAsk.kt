/*
 * Describes the POST /ai/ask call, which sends a question and mode for a conversation and gets
 * back a conversationId and questionToken, the same fields ApiAiAnswer's request carries.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.ds

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * description = "提问"
 */
class ApiAiAsk {
	companion object {
		val METHOD = HTTP_METHOD.POST
		val PATH = "/ai/ask"
	}

	class Request {
		@Keep
		var conversationId: String = ""

		@Keep
		var question: String = ""

		@Keep
		var mode: String = ""
	}

	class Response {
		@Keep
		var data: Data? = null

		open class Data {
			/**
			 * These names match ApiAiAnswer.Request's fields, so the values copy across one to
			 * one.
			 */
			@Keep
			var conversationId: String = ""

			@Keep
			var questionToken: String = ""

			override fun toString(): String {
				return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
			}
		}
	}
}
