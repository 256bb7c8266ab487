/*
 * Mutable row holder pairing a row kind with a nullable selection flag, a ContactInvite payload
 * and a background position.
 */
package com.jaltabex.lxy.contacts.bean

import androidx.annotation.Keep

import com.jaltabex.lxy.api.generate.all.api.contact.invite.ContactInvite

@Keep
data class PhoneContactInviteItemData(
    var type: PhoneContactInviteItemType,
    var selected: Boolean?,
    var itemData: ContactInvite?,
    var bgType: PhoneContactRecommendItemBgType?
)
