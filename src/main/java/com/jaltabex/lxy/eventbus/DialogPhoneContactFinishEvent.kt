/*
 * Event-bus message with no fields, kept from shrinking; only its type matters.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class DialogPhoneContactFinishEvent : EventBusHelper.EventMessage
