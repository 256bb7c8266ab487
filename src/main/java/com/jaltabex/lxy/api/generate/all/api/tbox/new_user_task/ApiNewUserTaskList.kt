/*
 * Models the POST /tbox/newUserTask/list call: an empty request and a response whose data holds
 * task modules and a daily status.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.new_user_task

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiNewUserTaskList {
	class Request {
	}

	class Response {
		open class Data {
			@Keep
			var countdown: Int = 0

			@Keep
			var newUserTaskModule: List<TaskModule>? = null

			@Keep
			var dailyTaskStatus: DailyTaskStatus? = null

			override fun toString(): String = "Data: ${Json.stringifyOrNull(this)}"
		}

		@Keep
		var data: Data? = null
	}

	companion object {
		val PATH = "/tbox/newUserTask/list"
		val METHOD = HTTP_METHOD.POST
	}
}
