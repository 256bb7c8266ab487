/*
 * Event-bus message pairing a user id with an integer source type.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class ApplyContactEvent(
    val uid: String, val sourceType: Int
) : EventBusHelper.EventMessage
