package com.jaltabex.lxy.contacts.event

import com.jaltabex.lxy.contacts.userdetail.view.UserFeedType
import com.jaltabex.lxy.eventbus.EventBusContract

class UserDetailTabChangeEvent : EventBusContract.BusEvent {
    /**
     * Stays Dynamic unless the sender assigns another feed type.
     */
    var userFeedType: UserFeedType = UserFeedType.Dynamic
}
