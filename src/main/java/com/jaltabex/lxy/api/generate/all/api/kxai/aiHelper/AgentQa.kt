/*
 * Groups one question record with its answers. answer is a nullable list of AgentAnswer, and both
 * types carry conversationId and askId. Strings start empty and numbers start at zero.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AgentQa {
	@Keep
	var answer: List<AgentAnswer>? = null
	@Keep
	var answerTime: Long = 0L
	@Keep
	var createTime: Long = 0L
	@Keep
	var questionTime: Long = 0L
	@Keep
	var updateTime: Long = 0L
	@Keep
	var uid: String = ""
	@Keep
	var conversationId: String = ""
	@Keep
	var askId: String = ""
	@Keep
	var question: String = ""
	@Keep
	var mode: String = ""
	@Keep
	var webSearch: String = ""
	@Keep
	var reason: String = ""

	override fun toString(): String {
		return "${AgentQa::class.simpleName}: ${Json.stringifyOrNull(this)}"
	}
}
