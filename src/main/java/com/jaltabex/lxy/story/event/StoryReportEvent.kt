/*
 * Event-bus message carrying one story id, which defaults to zero.
 */
package com.jaltabex.lxy.story.event

import androidx.annotation.Keep
import com.jaltabex.lxy.eventbus.EventBusHelper

@Keep
class StoryReportEvent: EventBusHelper.EventMessage {
    var storyId: Long = 0
}
