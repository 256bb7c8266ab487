/*
 * Describes the POST call at PATH that sends one tip. The Request pairs an AI uid with a tip item
 * id, and Data returns the remaining power.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiTip

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiTipSend {

	companion object {
		val PATH = "/kxai/tip/send"
		val METHOD = HTTP_METHOD.POST
	}
	
	class Response {
		
		@Keep
		var data: Data? = null

		open class Data {

			/**
			 * 剩余能量值
			 */
			@Keep
			var remainingPower = 0

			/**
			 * Gives "Data: " followed by this object's JSON text.
			 */
			override fun toString(): String {
				return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
			}
		}
	}
	
	class Request {
		
		/**
		 * AI_UID
		 */
		@Keep
		var aiUid = ""
		
		/**
		 * 打赏项ID
		 */
		@Keep
		var tipItemId = ""
	}
}
