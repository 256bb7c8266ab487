/*
 * Events the task manager emits when a task succeeds with its server post, fails with a message
 * for the user, or reports a network disconnect.
 */
package com.jaltabex.lxy.stroll.publish

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollPost

sealed class StrollPublishTaskEvent {
    data class PublishSuccess(
        val taskId: String,
        val draft: StrollPublishDraft,
        val post: StrollPost
    ) : StrollPublishTaskEvent()

    data class PublishFailed(
        val taskId: String,
        val errorMessage: String
    ) : StrollPublishTaskEvent()

    data class NetworkDisconnected(
        val taskId: String
    ) : StrollPublishTaskEvent()
}
