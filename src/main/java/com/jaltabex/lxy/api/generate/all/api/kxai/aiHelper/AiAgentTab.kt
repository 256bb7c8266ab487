/*
 * Pairs a name string with a key string, both empty until set, and prints them as the class label
 * followed by their JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AiAgentTab {
	@Keep
	var name: String = ""
	@Keep
	var key: String = ""

	override fun toString(): String {
		return "${AiAgentTab::class.simpleName}: ${Json.stringifyOrNull(this)}"
	}
}
