/*
 * Snapshot of the publish queue: the task list plus the latest and running ids. latestTask is null
 * once its id is missing from the list.
 */
package com.jaltabex.lxy.stroll.publish

data class StrollPublishTaskQueueState(
    val tasks: List<StrollPublishTaskState> = emptyList(),
    val latestTaskId: String? = null,
    val activeTaskId: String? = null
) {
    val latestTask: StrollPublishTaskState?
        get() = tasks.firstOrNull { it.taskId == latestTaskId }
}
