/*
 * The outcomes of a publish: a success carrying a StrollPublishResult, or an error carrying a
 * message.
 */
package com.jaltabex.lxy.stroll.publish

import com.jaltabex.lxy.stroll.publish.model.StrollPublishResult

sealed class StrollPublishEvent {
    data class PublishSuccess(val result: StrollPublishResult) : StrollPublishEvent()
    data class PublishError(val message: String) : StrollPublishEvent()
}
