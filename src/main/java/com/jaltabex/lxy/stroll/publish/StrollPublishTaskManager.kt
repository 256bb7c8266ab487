package com.jaltabex.lxy.stroll.publish

/**
 * Dropping the id lets this task be notified again. Ids that are absent are ignored.
 */
fun resetNetworkNotificationForRetry(
    taskId: String,
    notifiedTaskIds: MutableSet<String>
) {
    notifiedTaskIds.remove(taskId)
}
