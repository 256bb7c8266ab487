/*
 * Carries one answer record as mutable properties that start at zero or an empty string, so a new
 * instance holds no nulls.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AgentAnswer {
	@Keep
	var resultCode: Int = 0
	@Keep
	var ts: Long = 0L
	@Keep
	var askId: String = ""
	@Keep
	var conversationId: String = ""
	@Keep
	var taskId: String = ""
	@Keep
	var messageId: String = ""
	@Keep
	var messageType: String = ""
	@Keep
	var content: String = ""
	@Keep
	var contentType: String = ""
	@Keep
	var reasonFlag: String = ""
	@Keep
	var stopReason: String = ""
	@Keep
	var errMsg: String = ""

	/**
	 * The label comes from AgentAnswer::class, so a subclass still prints this name, while the
	 * JSON part serialises the actual instance.
	 */
	override fun toString(): String {
		return "${AgentAnswer::class.simpleName}: ${Json.stringifyOrNull(this)}"
	}
}
