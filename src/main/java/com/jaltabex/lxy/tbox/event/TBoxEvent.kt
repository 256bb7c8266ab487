/*
 * An event type with no payload, for tbox notices on the app event bus.
 */
package com.jaltabex.lxy.tbox.event

import com.jaltabex.lxy.eventbus.EventBus

class TBoxEvent : EventBus.Event
