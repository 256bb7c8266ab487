/*
 * Event-bus message with no fields; its type alone is the signal.
 */
package com.jaltabex.lxy.story.event

import androidx.annotation.Keep
import com.jaltabex.lxy.eventbus.EventBusHelper

@Keep
class StoryDrawAdEvent : EventBusHelper.EventMessage
