/*
 * Describes the POST call at PATH: a Request naming one AI by uid, answered by a Data holding a
 * list of TipItem entries and an ownPower count.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiTip

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiTipItems {

	companion object {
		val PATH = "/kxai/tip/items"
		val METHOD = HTTP_METHOD.POST
	}
	
	class Response {
		
		@Keep
		var data: Data? = null

		open class Data {
			@Keep
			var items: List<TipItem>? = null
			
			@Keep
			var ownPower = 0

			override fun toString(): String {
				// Gives "Data: " followed by the JSON text that Json.stringifyOrNull makes from
				// this object.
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
	}
}
