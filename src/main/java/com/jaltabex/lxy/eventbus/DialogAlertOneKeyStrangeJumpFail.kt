/*
 * Event-bus message with no fields; receivers react to its type alone.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class DialogAlertOneKeyStrangeJumpFail : EventBusHelper.EventMessage
