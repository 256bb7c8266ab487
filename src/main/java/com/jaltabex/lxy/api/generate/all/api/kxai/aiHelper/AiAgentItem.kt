/*
 * Describes one agent entry. Its flag, counts and text fields default to false, zero or empty.
 * promptInfo optionally nests an AiAgentPromptInfo, and AiAgentContent holds one of these as
 * agentInfo.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AiAgentItem {
	@Keep
	var followStatus: Boolean = false
	@Keep
	var promptInfo: AiAgentPromptInfo? = null
	@Keep
	var state: Int = 0
	@Keep
	var userCount: Long = 0L
	@Keep
	var id: String = ""
	@Keep
	var name: String = ""
	@Keep
	var intro: String = ""
	@Keep
	var iconUrl: String = ""
	@Keep
	var createUid: String = ""
	@Keep
	var createNickname: String = ""
	@Keep
	var guideUrl: String = ""

	override fun toString(): String {
		return "${AiAgentItem::class.simpleName}: ${Json.stringifyOrNull(this)}"
	}
}
