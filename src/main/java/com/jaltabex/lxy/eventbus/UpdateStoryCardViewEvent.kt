/*
 * Data-less event usable both as BusEvent and as EventMessage.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class UpdateStoryCardViewEvent : EventBusContract.BusEvent, EventBusHelper.EventMessage
