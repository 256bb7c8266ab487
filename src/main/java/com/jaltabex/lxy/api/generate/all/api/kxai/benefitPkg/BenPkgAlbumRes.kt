/*
 * One resource of an album, with an int type code, a resource id, a cover URL and the resource
 * URL. All fields default to 0 or empty.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class BenPkgAlbumRes {

	/**
	 * 类型
	 */
	@Keep
	var type = 0

	/**
	 * 资源ID
	 */
	@Keep
	var resId = ""

	/**
	 * 资源封面
	 */
	@Keep
	var coverUrl = ""

	/**
	 * 资源
	 */
	@Keep
	var resUrl = ""

	override fun toString(): String {
		return BenPkgAlbumRes::class.simpleName + ": " + Json.stringifyOrNull(this)
	}
}
