package com.jaltabex.lxy.database.bean

import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.database.vo.ContactRequestsVo

/**
 * A contact request or recommendation together with the contact it is about.
 */
class PhoneContactRequest(
    val contactRequestsVO: ContactRequestsVo,
    var contactInfoItem: ContactInfoItem
) {
    /** Uid of the requester. */
    val uid: String
        get() = contactRequestsVO.fromUid

    /** Below 100 a friend request, 100 and up a recommendation. */
    val requestType: Int
        get() = contactRequestsVO.requestType
}
