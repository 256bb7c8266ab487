/*
 * Models the POST /tbox/taskFriends call: the request carries a box id and an index, and the
 * response data holds TaskFriend entries and a lastPage flag.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.open_box

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiTaskFriends {
	class Request {
		@Keep
		var boxId: Long = 0

		@Keep
		var index: Int = 0
	}

	class Response {
		open class Data {
			@Keep
			var lastPage: Boolean = false

			@Keep
			var friends: List<TaskFriend>? = null

			override fun toString(): String = "Data: ${Json.stringifyOrNull(this)}"
		}

		@Keep
		var data: Data? = null
	}

	companion object {
		val PATH = "/tbox/taskFriends"
		val METHOD = HTTP_METHOD.POST
	}
}
