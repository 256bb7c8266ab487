/*
 * Describes one row of the add-contact list. The boolean flags pick the row kind, and for contact
 * rows the request data, action status, account id and sort order fill it.
 */
package com.jaltabex.lxy.contacts.addcontact.bean

import com.jaltabex.lxy.database.vo.ContactRequestsVo

data class AddContactItem(
    val searchBar: Boolean = false,
    val qrCode: Boolean = false,
    val scanItem: Boolean = false,
    val phoneContactItem: Boolean = false,
    val radarItem: Boolean = false,
    val faceToFaceItem: Boolean = false,
    val wxItem: Boolean = false,
    val qqItem: Boolean = false,
    val contactHeader: Boolean = false,
    /**
     * 联系人相关信息
     */
    val contactRequestsVo: ContactRequestsVo? = null,
    var contactActionStatus: Int = -1,
    var selfAccountId: String? = null,
    var sortId: Int = 0,
)
