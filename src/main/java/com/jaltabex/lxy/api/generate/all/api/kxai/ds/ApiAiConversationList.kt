/*
 * Describes the POST /ai/conversationList call; Request has no fields, and the response data
 * carries DsQa records, the same type the detail call returns.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.ds

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * description = "会话列表"
 */
class ApiAiConversationList {
	companion object {
		val METHOD = HTTP_METHOD.POST
		val PATH = "/ai/conversationList"
	}

	class Request

	class Response {
		@Keep
		var data: Data? = null

		open class Data {
			/**
			 * Null until set, so treat it apart from an empty list.
			 */
			@Keep
			var dsQas: List<DsQa>? = null

			override fun toString(): String {
				return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
			}
		}
	}
}
