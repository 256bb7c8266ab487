/*
 * One album entry from the album list call, with front and back cover URLs, a name, a description
 * and a status code. Its benId carries the same label as the Request field of the resource list
 * call.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class BenPkgAlbum {

	/**
	 * 是否新活动（0-否，1-是）
	 */
	@Keep
	var isNew = 0

	/**
	 * 权益活动状态
	 */
	@Keep
	var status = 0

	/**
	 * 权益包权益ID
	 */
	@Keep
	var benId = ""

	/**
	 * 权益方案封面（正面）
	 */
	@Keep
	var coverFrontUrl = ""

	/**
	 * 权益方案封面（反面）
	 */
	@Keep
	var coverBackUrl = ""

	/**
	 * 权益方案名称
	 */
	@Keep
	var name = ""

	/**
	 * 权益方案描述
	 */
	@Keep
	var desc = ""

	override fun toString(): String {
		return BenPkgAlbum::class.simpleName + ": " + Json.stringifyOrNull(this)
	}
}
