/*
 * One benefit in the resource list response, giving its key, its name and how many times it can be
 * used. Fields default to 0 and empty strings.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class BenPkgBenefit {

	/**
	 * 可使用次数
	 */
	@Keep
	var count = 0

	/**
	 * 权益key
	 */
	@Keep
	var key = ""

	/**
	 * 权益名称
	 */
	@Keep
	var name = ""

	override fun toString(): String {
		return BenPkgBenefit::class.simpleName + ": " + Json.stringifyOrNull(this)
	}
}
