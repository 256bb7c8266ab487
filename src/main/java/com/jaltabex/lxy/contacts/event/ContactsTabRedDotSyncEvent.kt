/*
 * Event carrying three red-dot flags for the contacts tab, posted through either event bus via
 * both interfaces.
 */
package com.jaltabex.lxy.contacts.event

import androidx.annotation.Keep
import com.jaltabex.lxy.eventbus.EventBusContract
import com.jaltabex.lxy.eventbus.EventBusHelper

@Keep
class ContactsTabRedDotSyncEvent(
    val nearbyRedDot: Boolean,
    val nearbyHasShow: Boolean,
    val wantMeetRedDot: Boolean
): EventBusContract.BusEvent, EventBusHelper.EventMessage
