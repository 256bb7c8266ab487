/*
 * Describes the POST /ai/conversation/del call, which sends one conversationId; its response Data
 * declares no fields, so only the wrapper and toString are present.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.ds

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * description = "删除会话"
 */
class ApiAiConversationDel {
	companion object {
		val METHOD = HTTP_METHOD.POST
		val PATH = "/ai/conversation/del"
	}

	class Request {
		@Keep
		var conversationId: String = ""
	}

	class Response {
		@Keep
		var data: Data? = null

		open class Data {
			override fun toString(): String {
				return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
			}
		}
	}
}
