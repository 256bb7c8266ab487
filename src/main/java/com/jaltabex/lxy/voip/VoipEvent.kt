/*
 * Event-bus message carrying a VOIP_EVENT_KEY and an optional payload, which is empty by default.
 */
package com.jaltabex.lxy.voip

import androidx.annotation.Keep
import com.jaltabex.lxy.eventbus.EventBusHelper

@Keep
class VoipEvent(val eventKey: VOIP_EVENT_KEY, val any:Any = "") : EventBusHelper.EventMessage {

}
