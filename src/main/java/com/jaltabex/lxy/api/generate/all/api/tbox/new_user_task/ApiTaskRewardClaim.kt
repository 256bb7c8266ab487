/*
 * Models the POST /tbox/task/reward/claim call, sending only a rewardId and reading back no
 * fields.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.new_user_task

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiTaskRewardClaim {
	class Request {
		@Keep
		var rewardId: String = ""
	}

	class Response {
	}

	companion object {
		val PATH = "/tbox/task/reward/claim"
		val METHOD = HTTP_METHOD.POST
	}
}
