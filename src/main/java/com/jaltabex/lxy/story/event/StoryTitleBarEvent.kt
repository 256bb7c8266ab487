/*
 * An event-bus event that carries an integer status, defaulting to 0.
 */
package com.jaltabex.lxy.story.event

import androidx.annotation.Keep

import com.jaltabex.lxy.eventbus.AppEventBus

/**
 * 故事标题通知事件
 *
 */
@Keep
class StoryTitleBarEvent : AppEventBus.Event {
    var status: Int = 0
}
