/*
 * An EventBus event carrying only an amount of added power.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class AiWorkShopPayEvent(val addPower: Int) : EventBus.Event
