/*
 * Event type with no data, posted on the event bus from an expose card's update callback.
 */
package com.jaltabex.lxy.nearby.event

import androidx.annotation.Keep
import com.jaltabex.lxy.eventbus.EventBusHelper

@Keep
class NearbyExposeExpiredEvent : EventBusHelper.EventMessage
