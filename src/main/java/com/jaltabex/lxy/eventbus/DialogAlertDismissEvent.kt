/*
 * Event-bus message naming which DialogAlertType was dismissed.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class DialogAlertDismissEvent(
    val type: DialogAlertType
) : EventBusHelper.EventMessage
