/*
 * An event bus event carrying a box id; @Keep keeps the class through code shrinking.
 */
package com.jaltabex.lxy.tbox.event

import androidx.annotation.Keep

import com.jaltabex.lxy.eventbus.EventBus

@Keep
class TBoxGetEvent(var boxId: Long) : EventBus.Event
