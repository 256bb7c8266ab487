/*
 * Event carrying an exposure card count, posted through the event bus.
 */
package com.jaltabex.lxy.trade.expose.event

import androidx.annotation.Keep
import com.jaltabex.lxy.eventbus.EventBusContract

@Keep
class BuyExposeCardEvent(val exposeCards: Int) : EventBusContract.BusEvent
