/*
 * One task inside a TaskModule; strings default to empty and status to 0, so none is null.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.new_user_task

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class NewUserTask {
	@Keep
	var taskId: String = ""

	@Keep
	var actionUrl: String = ""

	@Keep
	var status: Int = 0

	override fun toString(): String = "${NewUserTask::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
