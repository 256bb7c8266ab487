/*
 * Pure state transitions for the publish queue. Each function takes the current
 * StrollPublishTaskQueueState and returns a new one without side effects, so the manager can run
 * them inside StateFlow.update.
 */
package com.jaltabex.lxy.stroll.publish

internal object StrollPublishTaskQueueReducer {
    fun enqueue(
        state: StrollPublishTaskQueueState,
        task: StrollPublishTaskState
    ): StrollPublishTaskQueueState {
        // Enqueuing clears out failed tasks, while queued, running and successful ones stay.
        val visibleTasks = state.tasks.filter { it.status != StrollPublishTaskStatus.FAILED }
        val nextTask = task.copy(status = StrollPublishTaskStatus.QUEUED)
        val activeTaskId = state.activeTaskId
        // The active id is kept only if its task survived the filter; otherwise it is cleared so a
        // queued task can start.
        val shouldKeepQueueHead = activeTaskId != null &&
            visibleTasks.any { it.taskId == activeTaskId }
        return state.copy(
            tasks = visibleTasks + nextTask,
            latestTaskId = task.taskId,
            activeTaskId = activeTaskId.takeIf { shouldKeepQueueHead }
        )
    }

    fun failTask(
        state: StrollPublishTaskQueueState,
        taskId: String,
        message: String
    ): StrollPublishTaskQueueState {
        val isLatestTask = state.latestTaskId == taskId
        // A failed latest task stays visible as FAILED with its message so it can be retried. Any
        // other failed task is dropped from the list.
        val nextTasks = if (isLatestTask) {
            state.tasks.map { task ->
                if (task.taskId == taskId) {
                    task.copy(
                        status = StrollPublishTaskStatus.FAILED,
                        errorMessage = message,
                        message = message
                    )
                } else {
                    task
                }
            }
        } else {
            state.tasks.filterNot { it.taskId == taskId }
        }
        // Clearing the active id when it belongs to this task frees the queue for startNext.
        val nextActiveTaskId = state.activeTaskId
            ?.takeIf { activeTaskId ->
                activeTaskId != taskId
            }
        return state.copy(
            tasks = nextTasks,
            activeTaskId = nextActiveTaskId
        )
    }

    fun startNext(state: StrollPublishTaskQueueState): StrollPublishTaskQueueState {
        if (state.activeTaskId != null) return state
        // The first QUEUED task in list order wins, so the oldest enqueue goes first. It becomes
        // RUNNING and the active task.
        val nextTask = state.tasks.firstOrNull { it.status == StrollPublishTaskStatus.QUEUED }
            ?: return state
        return state.copy(
            tasks = state.tasks.map { task ->
                if (task.taskId == nextTask.taskId) task.copy(status = StrollPublishTaskStatus.RUNNING) else task
            },
            activeTaskId = nextTask.taskId
        )
    }
}
