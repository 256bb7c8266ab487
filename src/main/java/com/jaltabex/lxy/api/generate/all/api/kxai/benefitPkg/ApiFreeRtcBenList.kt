/*
 * Describes the POST call at PATH that returns a list of FreeRtcBen entries. The Request declares
 * no fields, and Data holds only that list.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiFreeRtcBenList {

	companion object {
		val PATH = "/kxai/free/rtc/list"
		val METHOD = HTTP_METHOD.POST
	}
	
	class Response {
		
		@Keep
		var data: Data? = null

		open class Data {

			@Keep
			var benList: List<FreeRtcBen>? = null

			override fun toString(): String {
				return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
			}
		}
	}
	
	class Request
}
