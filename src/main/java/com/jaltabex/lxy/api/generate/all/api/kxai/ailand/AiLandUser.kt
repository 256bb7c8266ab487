/*
 * Models one user in the ailand users list: user tags, profile text and an int field named free.
 * String fields default to empty, and tags defaults to null.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.ailand

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.contact.d2.UserTag
import com.jaltabex.tk.kernel.jvm.Json

open class AiLandUser {

	/**
	 * 填充类型
	 */
	@Keep
	var free = 0

	/**
	 * Stays null rather than empty when nothing sets it, so readers must check for null before
	 * iterating.
	 */
	@Keep
	var tags: List<UserTag>? = null

	/**
	 * 用户USER_UID
	 */
	@Keep
	var uid = ""

	/**
	 * 昵称
	 */
	@Keep
	var nickname = ""

	/**
	 * 头像
	 */
	@Keep
	var headIconUrl = ""

	/**
	 * 心情简介
	 */
	@Keep
	var desc = ""

	override fun toString(): String {
		return AiLandUser::class.simpleName + ": " + Json.stringifyOrNull(this)
	}
}
