/*
 * Event-bus message carrying a story id and its comment count.
 */
package com.jaltabex.lxy.story.event

import androidx.annotation.Keep
import com.jaltabex.lxy.eventbus.EventBusHelper

@Keep
class StoryCommentCountChangeEvent : EventBusHelper.EventMessage {
    var storyId: Long = 0L
    var count = 0
}
