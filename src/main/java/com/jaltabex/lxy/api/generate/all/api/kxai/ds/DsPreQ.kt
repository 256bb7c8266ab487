/*
 * Holds one entry of the preset question list; uiQuestion and question are kept apart, and
 * question and mode match the fields ApiAiAsk.Request sends.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.ds

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * description = "预问数据"
 */
open class DsPreQ {
	@Keep
	var qtype: Int = 0

	@Keep
	var uiQuestion: String = ""

	@Keep
	var question: String = ""

	@Keep
	var mode: String = ""

	override fun toString(): String {
		return DsPreQ::class.simpleName + ": " + Json.stringifyOrNull(this)
	}
}
