package com.jaltabex.lxy.contacts.event

import com.jaltabex.lxy.eventbus.EventBusHelper

/**
 * An SMS invitation was opened for the phone contact whose number hashes to md5Phone; type 1 is
 * the invite SMS.
 */
class SmsEvent(
    val md5Phone: String?,
    val type: Int
) : EventBusHelper.EventMessage
