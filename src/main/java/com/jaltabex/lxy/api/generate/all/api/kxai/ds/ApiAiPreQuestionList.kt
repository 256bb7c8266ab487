/*
 * Describes the POST /ai/preQuestionList call, which takes no request fields and returns DsPreQ
 * entries in its response data.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.ds

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * description = "获取预问数据"
 */
class ApiAiPreQuestionList {
	companion object {
		val METHOD = HTTP_METHOD.POST
		val PATH = "/ai/preQuestionList"
	}

	class Request

	class Response {
		@Keep
		var data: Data? = null

		open class Data {
			/**
			 * Null until filled, so an absent list and an empty one both need handling.
			 */
			@Keep
			var questions: List<DsPreQ>? = null

			override fun toString(): String {
				return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
			}
		}
	}
}
