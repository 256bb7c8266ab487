/*
 * Event with no fields for a want-meet item click; it implements both bus interfaces.
 */
package com.jaltabex.lxy.contacts.event

import com.jaltabex.lxy.eventbus.EventBusContract
import com.jaltabex.lxy.eventbus.EventBusHelper

class WantMeetItemClickEvent: EventBusContract.BusEvent, EventBusHelper.EventMessage
