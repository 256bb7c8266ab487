/*
 * Holds the thumbUrl and url strings, both empty until set. toString gives the class label
 * followed by the instance serialised by Json.stringifyOrNull.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class AiAgentWallPhoto {
	@Keep
	var thumbUrl: String = ""
	@Keep
	var url: String = ""

	override fun toString(): String {
		return "${AiAgentWallPhoto::class.simpleName}: ${Json.stringifyOrNull(this)}"
	}
}
