/*
 * Records which task ids already got a failure, network or success toast, so each kind shows once
 * per task; a retry clears the failure and network marks.
 */
package com.jaltabex.lxy.stroll.publish

class StrollPublishToastTracker {
    private val shownFailureTaskIds = linkedSetOf<String>()
    private val shownNetworkTaskIds = linkedSetOf<String>()
    private val shownSuccessTaskIds = linkedSetOf<String>()

    fun resetForRetry(taskId: String) {
        shownFailureTaskIds.remove(taskId)
        shownNetworkTaskIds.remove(taskId)
    }

    fun shouldShowFailureToast(taskId: String): Boolean {
        return shownFailureTaskIds.add(taskId)
    }

    fun shouldShowNetworkToast(taskId: String): Boolean {
        // Once a task has shown a failure toast, its network toasts stay hidden.
        if (taskId in shownFailureTaskIds) {
            return false
        }
        return shownNetworkTaskIds.add(taskId)
    }

    fun shouldShowSuccessToast(taskId: String): Boolean {
        return shownSuccessTaskIds.add(taskId)
    }
}
