/*
 * Models the POST /tbox/sendHelp call, whose request has the same three fields as ApiSendGift's
 * and whose response is empty.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.open_box

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiSendHelp {
	class Request {
		@Keep
		var boxId: Long = 0

		@Keep
		var uids: List<String>? = null

		@Keep
		var message: String = ""
	}

	class Response {
	}

	companion object {
		val PATH = "/tbox/sendHelp"
		val METHOD = HTTP_METHOD.POST
	}
}
