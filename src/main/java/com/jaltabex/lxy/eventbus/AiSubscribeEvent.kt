/*
 * Event-bus message carrying a single subscribeUid string, kept from shrinking.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class AiSubscribeEvent(
    val subscribeUid: String
) : EventBusHelper.EventMessage
