/*
 * An event-bus message that pairs a login event key with an optional payload.
 */
package com.jaltabex.lxy.user

import com.jaltabex.lxy.eventbus.EventBusHelper

class LoginEvent(val eventKey: LOGIN_EVENT_KEY, val any: Any = "") : EventBusHelper.EventMessage
