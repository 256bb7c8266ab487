/*
 * A marker event type with no payload, used with EventBusHelper.
 */
package com.jaltabex.lxy.imkit.conversations.threads.event

import androidx.annotation.Keep
import com.jaltabex.lxy.eventbus.EventBusHelper

@Keep
class UpdateThreadsNoticeEvent : EventBusHelper.EventMessage
