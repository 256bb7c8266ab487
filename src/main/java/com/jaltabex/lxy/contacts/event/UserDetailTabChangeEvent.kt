/*
 * Event naming the user-detail feed tab to show; userFeedType starts as Dynamic and is set after
 * construction.
 */
package com.jaltabex.lxy.contacts.event

import com.jaltabex.lxy.contacts.userdetail.view.UserFeedType
import com.jaltabex.lxy.eventbus.EventBusContract
import com.jaltabex.lxy.eventbus.EventBusHelper

class UserDetailTabChangeEvent : EventBusContract.BusEvent, EventBusHelper.EventMessage {
    var userFeedType: UserFeedType = UserFeedType.Dynamic
}
