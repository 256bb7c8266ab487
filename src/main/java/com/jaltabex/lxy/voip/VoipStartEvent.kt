/*
 * Event message with no fields, sent through EventBusHelper and kept from shrinking.
 */
package com.jaltabex.lxy.voip

import androidx.annotation.Keep

import com.jaltabex.lxy.eventbus.EventBusHelper

@Keep
class VoipStartEvent: EventBusHelper.EventMessage
