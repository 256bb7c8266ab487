/*
 * Event-bus message carrying one AI uid; @Keep preserves it from shrinking.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class AiStarGuardEvent(
    val aiUid: String
) : EventBusHelper.EventMessage
