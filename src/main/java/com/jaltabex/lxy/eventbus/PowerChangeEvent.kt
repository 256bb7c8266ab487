/*
 * Bus event carrying a single integer account value to subscribers.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class PowerChangeEvent(val account: Int) : EventBusContract.BusEvent
