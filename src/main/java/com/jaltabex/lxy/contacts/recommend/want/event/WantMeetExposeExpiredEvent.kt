/*
 * Empty event-bus message posted from the expose card's update callback.
 */
package com.jaltabex.lxy.contacts.recommend.want.event

import androidx.annotation.Keep
import com.jaltabex.lxy.eventbus.EventBusHelper

@Keep
class WantMeetExposeExpiredEvent : EventBusHelper.EventMessage
