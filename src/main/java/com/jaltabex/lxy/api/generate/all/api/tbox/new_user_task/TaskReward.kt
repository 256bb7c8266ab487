/*
 * Reward attached to a TaskModule; its rewardId is a String, the same type ApiTaskRewardClaim's
 * request sends.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.new_user_task

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class TaskReward {
	@Keep
	var rewardId: String = ""

	@Keep
	var status: Int = 0

	override fun toString(): String = "${TaskReward::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
