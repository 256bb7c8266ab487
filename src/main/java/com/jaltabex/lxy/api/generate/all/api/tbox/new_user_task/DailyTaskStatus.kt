/*
 * Holds the daily status block nested in ApiNewUserTaskList's response data: twelve Int fields,
 * each 0 until set.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.new_user_task

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class DailyTaskStatus {
	@Keep
	var authContact: Int = 0

	@Keep
	var authLocation: Int = 0

	@Keep
	var authNotice: Int = 0

	@Keep
	var authNoticePower: Int = 0

	@Keep
	var authLocationPower: Int = 0

	@Keep
	var authContactPower: Int = 0

	@Keep
	var incentiveVideoPower: Int = 0

	@Keep
	var addFrienPower: Int = 0

	@Keep
	var addFriendCount: Int = 0

	@Keep
	var totalCount: Int = 0

	@Keep
	var leftCount: Int = 0

	@Keep
	var addTotalCount: Int = 0

	/**
	 * Prefixes the class's simple name to the text from Json.stringifyOrNull.
	 */
	override fun toString(): String = "${DailyTaskStatus::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
