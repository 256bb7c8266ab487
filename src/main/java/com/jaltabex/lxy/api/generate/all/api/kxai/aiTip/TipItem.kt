/*
 * One tip option as it appears in the tip items list, with its id, name, icon and power cost.
 * Every field defaults to 0 or an empty string.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiTip

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class TipItem {

	/**
	 * 消耗能量值
	 */
	@Keep
	var costPower = 0

	/**
	 * 打赏项ID
	 */
	@Keep
	var id = ""

	/**
	 * 打赏项名称
	 */
	@Keep
	var name = ""

	/**
	 * 打赏项图标
	 */
	@Keep
	var iconUrl = ""

	/**
	 * Gives "TipItem: " followed by the JSON text.
	 */
	override fun toString(): String {
		return TipItem::class.simpleName + ": " + Json.stringifyOrNull(this)
	}
}
