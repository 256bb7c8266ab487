/*
 * Describes the POST /ai/conversationDetail call: given a conversationId, the response data holds
 * that conversation's records as a DsQa list.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.ds

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * description = "会话具体内容"
 */
class ApiAiConversationDetail {
	companion object {
		val METHOD = HTTP_METHOD.POST
		val PATH = "/ai/conversationDetail"
	}

	class Request {
		@Keep
		var conversationId: String = ""
	}

	class Response {
		@Keep
		var data: Data? = null

		open class Data {
			@Keep
			var dsQas: List<DsQa>? = null

			override fun toString(): String {
				return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
			}
		}
	}
}
