/*
 * Event type with no fields, posted through EventBus and kept by @Keep.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class DialogOneKeyStrangerFinishEvent : EventBus.Event
