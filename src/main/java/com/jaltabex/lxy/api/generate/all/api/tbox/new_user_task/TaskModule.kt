/*
 * Groups a list of NewUserTask entries with one TaskReward and an enable value, and is listed in
 * ApiNewUserTaskList's response data.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.new_user_task

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class TaskModule {
	@Keep
	var enable: Int = 0

	@Keep
	var tasks: List<NewUserTask>? = null

	@Keep
	var reward: TaskReward? = null

	override fun toString(): String = "${TaskModule::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
