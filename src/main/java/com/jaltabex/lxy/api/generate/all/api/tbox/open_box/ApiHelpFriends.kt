/*
 * Models the POST /tbox/helpFriends call: the request names a box and an index, and the response
 * data gives help counts and a list of HelpFriend.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.open_box

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiHelpFriends {
	class Request {
		@Keep
		var boxId: Long = 0

		@Keep
		var index: Int = 0
	}

	class Response {
		open class Data {
			@Keep
			var needHelpTimes: Int = 0

			@Keep
			var pageSize: Int = 0

			@Keep
			var helpedTimes: Int = 0

			@Keep
			var reduceTimeLong: Int = 0

			/**
			 * Null when the response carries no list.
			 */
			@Keep
			var friends: List<HelpFriend>? = null

			override fun toString(): String = "Data: ${Json.stringifyOrNull(this)}"
		}

		@Keep
		var data: Data? = null
	}

	companion object {
		val PATH = "/tbox/helpFriends"
		val METHOD = HTTP_METHOD.POST
	}
}
