/*
 * Holds one task entry from the task list in the activity info response, with an id, a name, a
 * points value, a status and two completion counters. toString joins the class name with its JSON
 * text.
 */
package com.jaltabex.lxy.api.generate.all.api.crossYear.activity

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 年度积分任务
 */
open class CyTask {
    /**
     * 任务ID
     */
    @Keep
    var id = ""

    /**
     * 任务名称
     */
    @Keep
    var name = ""

    /**
     * 任务单次完成积分
     */
    @Keep
    var luck = 0

    /**
     * 任务状态
     */
    @Keep
    var status = 0

    /**
     * 已完成次数
     */
    @Keep
    var compCounts = 0

    /**
     * 每轮任务完成次数
     */
    @Keep
    var countsPerRound = 0

    override fun toString(): String {
        return CyTask::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
