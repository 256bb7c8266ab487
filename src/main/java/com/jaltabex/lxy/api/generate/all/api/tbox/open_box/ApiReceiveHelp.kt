/*
 * Models the POST /tbox/receiveHelp call, sending a box id, an Int help value and a help code; the
 * response class has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.open_box

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiReceiveHelp {
	class Request {
		@Keep
		var boxId: Long = 0

		@Keep
		var help: Int = 0

		@Keep
		var helpCode: String = ""
	}

	class Response {
	}

	companion object {
		val PATH = "/tbox/receiveHelp"
		val METHOD = HTTP_METHOD.POST
	}
}
