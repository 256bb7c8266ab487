/*
 * Declares an empty EventBusHolder event type, and @Keep keeps code shrinking from removing or
 * renaming it.
 */
package com.jaltabex.lxy.story.event

import androidx.annotation.Keep

import com.jaltabex.lxy.eventbus.EventBusHolder

@Keep
class StoryBlurEvent : EventBusHolder.Event
