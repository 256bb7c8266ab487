/*
 * Holds an id, a name and an icon link, each empty until set, and prints them as the class label
 * followed by their JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AiAgentBaseInfo {
	@Keep
	var id: String = ""
	@Keep
	var name: String = ""
	@Keep
	var iconUrl: String = ""

	override fun toString(): String {
		return "${AiAgentBaseInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
	}
}
