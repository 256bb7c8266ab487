/*
 * Holds one question-answer record from the conversation list and detail calls: four Long
 * timestamps, uid and conversationId, plus question, mode, webSearch, reason and answer strings.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.ds

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * description = "问答数据"
 */
open class DsQa {
	@Keep
	var answerTime: Long = 0

	@Keep
	var createTime: Long = 0

	@Keep
	var questionTime: Long = 0

	@Keep
	var updateTime: Long = 0

	@Keep
	var uid: String = ""

	@Keep
	var conversationId: String = ""

	@Keep
	var question: String = ""

	@Keep
	var mode: String = ""

	@Keep
	var webSearch: String = ""

	@Keep
	var reason: String = ""

	@Keep
	var answer: String = ""

	override fun toString(): String {
		// Uses DsQa::class, so subclasses keep the "DsQa: " prefix.
		return DsQa::class.simpleName + ": " + Json.stringifyOrNull(this)
	}
}
