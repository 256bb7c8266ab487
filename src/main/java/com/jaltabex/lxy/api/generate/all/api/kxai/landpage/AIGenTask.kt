/*
 * Describes one generation task: its creation time, portrait id, task id and portrait image url,
 * all defaulting to zero or empty.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.landpage

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

class AIGenTask {
    // long类型
    @Keep
    var createTime: Long = 0

    // 人像id
    @Keep
    var tmpId: String = ""

    // 任务id
    @Keep
    var taskId: String = ""

    // 头像url
    @Keep
    var portraitUrl: String = ""

    override fun toString() = AIGenTask::class.simpleName + ": " + Json.stringifyOrNull(this)
}
