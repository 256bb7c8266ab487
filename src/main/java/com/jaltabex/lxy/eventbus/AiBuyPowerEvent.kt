/*
 * An EventBus event carrying an added power amount and the remaining power.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class AiBuyPowerEvent(val addPower: Int, val surplusPower: Int) : EventBus.Event
