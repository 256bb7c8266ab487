/*
 * Marker event with no data, posted through EventBusHelper's EventMessage type.
 */
package com.jaltabex.lxy.voip.v2.event

import com.jaltabex.lxy.eventbus.EventBusHelper

class VoipTaskToFrontEvent : EventBusHelper.EventMessage {
}
