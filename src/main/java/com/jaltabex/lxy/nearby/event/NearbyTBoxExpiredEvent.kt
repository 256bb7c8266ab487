/*
 * Carries no data for EventBusHolder; the event's type alone is the signal.
 */
package com.jaltabex.lxy.nearby.event

import androidx.annotation.Keep
import com.jaltabex.lxy.eventbus.EventBusHolder

@Keep
class NearbyTBoxExpiredEvent : EventBusHolder.Event {
}
