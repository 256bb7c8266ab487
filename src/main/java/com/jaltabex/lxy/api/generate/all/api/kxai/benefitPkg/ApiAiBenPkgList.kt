/*
 * Describes the POST call at PATH that lists the benefit package albums for one AI, whose uid goes
 * in the Request as aid. Data returns the albums as BenPkgAlbum entries.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiBenPkgList {

	companion object {
		val PATH = "/kxai/benpkg/album/list"
		val METHOD = HTTP_METHOD.POST
	}
	
	class Response {
		
		@Keep
		var data: Data? = null

		open class Data {

			@Keep
			var albumList: List<BenPkgAlbum>? = null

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
		var aid = ""
	}
}
