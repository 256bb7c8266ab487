/*
 * Holds one task entry with an Int type, an Int status and a String agentId. It is listed in the
 * tasks of the activity index response.
 */
package com.jaltabex.lxy.api.generate.all.api.horseYear.horseYear

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class TaskInfo {
    @field:Keep
    var taskType: Int = 0
    @field:Keep
    var taskStatus: Int = 0
    @field:Keep
    var agentId: String = ""

    override fun toString(): String {
        return "${TaskInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
