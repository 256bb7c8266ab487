/*
 * Describes one content entry. Its counts and sizes start at zero and its strings start empty.
 * agentInfo nests an optional AiAgentItem, which in turn can nest an AiAgentPromptInfo.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AiAgentContent {
	@Keep
	var agentInfo: AiAgentItem? = null
	@Keep
	var createTimeStamp: Long = 0L
	@Keep
	var likeNum: Int = 0
	@Keep
	var likeState: Int = 0
	/**
	 * Width and height come in two separate pairs, origin and thumb, and each value stays zero
	 * until it is assigned.
	 */
	@Keep
	var originHeight: Int = 0
	@Keep
	var originWidth: Int = 0
	@Keep
	var thumbHeight: Int = 0
	@Keep
	var thumbWidth: Int = 0
	@Keep
	var id: String = ""
	@Keep
	var uid: String = ""
	@Keep
	var authorName: String = ""
	@Keep
	var authorHeadIcon: String = ""
	@Keep
	var thumbUrl: String = ""
	@Keep
	var originUrl: String = ""
	@Keep
	var userPrompt: String = ""

	override fun toString(): String {
		return "${AiAgentContent::class.simpleName}: ${Json.stringifyOrNull(this)}"
	}
}
