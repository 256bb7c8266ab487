/*
 * Holds the values that AiAgentItem.promptInfo points to. The counts and price are Long values
 * starting at zero. quickCateList is an optional list of QuickCate that stays null until it is
 * assigned.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AiAgentPromptInfo {
	@Keep
	var freeUseCount: Long = 0L
	@Keep
	var price: Long = 0L
	@Keep
	var promptType: Int = 0
	@Keep
	var quickCateList: List<QuickCate>? = null
	@Keep
	var promptWord: String = ""
	@Keep
	var buttonText: String = ""
	@Keep
	var imageScale: String = ""

	override fun toString(): String {
		return "${AiAgentPromptInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
	}
}
