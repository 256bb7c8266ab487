/*
 * Describes the POST call at PATH that returns AiLandUser entries along with two int type codes.
 * Its Request class declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.ailand

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiLandUsers {

	companion object {
		val PATH = "/kxai/ailand/users"
		val METHOD = HTTP_METHOD.POST
	}
	
	class Response {
		
		@Keep
		var data: Data? = null

		open class Data {
			
			/**
			 * 随聊类型
			 */
			@Keep
			var sourceType = 0
			
			/**
			 * 随聊子类型
			 */
			@Keep
			var subType = 0

			/**
			 * Null unless set, so callers must handle both a null list and an empty one.
			 */
			@Keep
			var users: List<AiLandUser>? = null

			override fun toString(): String {
				return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
			}
		}
	}
	
	class Request
}
