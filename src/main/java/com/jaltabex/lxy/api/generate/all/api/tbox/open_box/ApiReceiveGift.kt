/*
 * Models the POST /tbox/receiveGift call, which sends a box id, an Int accept value and a gift
 * code and reads back no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.open_box

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiReceiveGift {
	class Request {
		@Keep
		var boxId: Long = 0

		@Keep
		var accept: Int = 0

		@Keep
		var giftCode: String = ""
	}

	class Response {
	}

	companion object {
		val PATH = "/tbox/receiveGift"
		val METHOD = HTTP_METHOD.POST
	}
}
