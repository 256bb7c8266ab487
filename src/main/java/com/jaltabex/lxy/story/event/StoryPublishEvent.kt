/*
 * Event-bus message carrying a nullable story object and a story id, which default to null and
 * zero.
 */
package com.jaltabex.lxy.story.event

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.bff.story.Story
import com.jaltabex.lxy.eventbus.EventBusHelper

@Keep
class StoryPublishEvent : EventBusHelper.EventMessage {
    var story: Story? = null
    var storyId: Long = 0
}
